// Stand-in for Kotlin's Intrinsics (obfuscated L3.e_2): null-safe equality.
package L3;

public final class e_2 {
    private e_2() {
    }

    public static boolean c(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
