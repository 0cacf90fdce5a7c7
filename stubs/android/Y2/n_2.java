// Stand-in for Kotlin's MutableList.removeLast (obfuscated Y2.n_2).
package Y2;

import java.util.List;
import java.util.NoSuchElementException;

public final class n_2 {
    public static Object Q(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.remove(list.size() - 1);
    }
}
