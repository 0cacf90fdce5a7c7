// Stand-in for Kotlin's string-builder helper (obfuscated text.Strings).
package text;

public final class Strings {
    private Strings() {
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }
}
