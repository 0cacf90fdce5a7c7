// Stand-in for androidx.core's AccessibilityNodeProviderCompat platform provider (obfuscated Q.l_2); compile only.
package Q;

public class l_2 {

    public l_2(app.handler.DelegatingAdapter compat) {
    }
}
