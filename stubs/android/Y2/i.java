// Stand-in for Kotlin's collection helpers (obfuscated Y2.i): throwIndexOverflow; compile only (deep-link branch of navigate-up).
package Y2;

public final class i {
    public static void N() {
    }
}
