// Stand-in for a merged library helper (obfuscated W3.b_2: androidx.webkit boundary casts, navigation lookup); compile only.
package W3;

import java.lang.reflect.InvocationHandler;

public final class b_2 {

    public static Object c(Class<?> type, InvocationHandler handler) {
        return null;
    }
}
