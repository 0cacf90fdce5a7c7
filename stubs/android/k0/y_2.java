// Stand-in for androidx.navigation.NavGraph (obfuscated k0.y_2): the destinations and the start destination id.
package k0;

import java.util.ArrayList;

public class y_2 extends w_2 {
    public static int n;
    /** The start destination id. */
    public int l;
    public final ArrayList<w_2> nodes = new ArrayList<>();

    /** The node with this id; null if none. */
    public w_2 find(int id) {
        for (w_2 node : nodes) {
            if (node.h_2 == id) {
                return node;
            }
        }
        return null;
    }

    /** Deep-link match for a request; the graph declares no deep links. */
    public u_2 o(F2.g_2 request, boolean searchChildren, y_2 lastVisited) {
        return null;
    }
}
