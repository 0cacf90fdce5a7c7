// Stand-in for Kotlin's string-template helper (obfuscated text.StringBuilders): a builder of three parts.
package text;

public final class StringBuilders {
    public static StringBuilder concat(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }
}
