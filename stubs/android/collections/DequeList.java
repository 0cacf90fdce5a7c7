// Stand-in for kotlin.collections.ArrayDeque (obfuscated collections.DequeList): the back stack's list.
package collections;

import java.util.ArrayList;
import java.util.NoSuchElementException;

public class DequeList extends ArrayList<Object> {
    public Object last() {
        if (isEmpty()) {
            throw new NoSuchElementException("ArrayDeque is empty.");
        }
        return get(size() - 1);
    }
}
