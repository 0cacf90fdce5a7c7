// Stand-in for androidx.core's AccessibilityNodeInfoCompat (obfuscated Q.k_2); compile only.
package Q;

public class k_2 {
}
