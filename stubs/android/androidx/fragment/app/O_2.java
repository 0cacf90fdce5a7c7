// Stand-in for androidx.fragment.app.FragmentManager (obfuscated O_2); compile only.
package androidx.fragment.app;

import java.util.Deque;

public class O_2 {
    public Deque<K> D;
    public Store c;

    public void s() {
    }

    /** The fragment store. */
    public static class Store {
        public Fragment k(String who) {
            return null;
        }
    }
}
