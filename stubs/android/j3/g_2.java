// Stand-in for Kotlin's Intrinsics (obfuscated j3.g_2): not-null checks.
package j3;

public final class g_2 {

    public static void b(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void d(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
