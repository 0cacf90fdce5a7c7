// Stand-in for Kotlin's collection helpers (obfuscated Y2.i): throwIndexOverflow.
package Y2;

public final class i {
    public static void N() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
