// Stand-in for Kotlin's array helpers (obfuscated Y2.g_2): int[] as a list.
package Y2;

import java.util.ArrayList;

public final class g_2 {
    public static ArrayList J(int[] values) {
        ArrayList<Integer> list = new ArrayList<>(values.length);
        for (int value : values) {
            list.add(value);
        }
        return list;
    }
}
