// Stand-in for Kotlin's array helpers (obfuscated Y2.g_2); compile only (deep-link branch of navigate-up).
package Y2;

import java.util.ArrayList;

public final class g_2 {
    public static ArrayList J(int[] values) {
        return null;
    }
}
