// Stand-in for Kotlin's Result failure factory (obfuscated P3.d_2); compile only.
package P3;

public final class d_2 {

    public static Object i(Throwable exception) {
        return null;
    }
}
