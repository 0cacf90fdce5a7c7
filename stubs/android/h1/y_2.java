// Stand-in for a library precondition helper (obfuscated h1.y_2): not-null check.
package h1;

import java.util.Objects;

public final class y_2 {

    public static void h(Object value) {
        Objects.requireNonNull(value);
    }
}
