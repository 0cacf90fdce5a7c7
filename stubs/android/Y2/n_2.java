// Stand-in for Kotlin's MutableList.removeLast (obfuscated Y2.n_2); compile only (deep-link branch of navigate-up).
package Y2;

import java.util.List;

public final class n_2 {
    public static Object Q(List list) {
        return null;
    }
}
