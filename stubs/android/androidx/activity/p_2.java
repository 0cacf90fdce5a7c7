// Stand-in for an androidx.activity component (obfuscated p_2); compile only.
package androidx.activity;

public class p_2 {
    public static void a(p_2 owner) {
    }
}
