// Stand-in for a merged library helper (obfuscated r2.u0_2): NavGraph.findStartDestination; bundleOf is compile only (deep-link branch).
package r2;

import android.os.Bundle;

import k0.w_2;
import k0.y_2;

public final class u0_2 {
    /** The graph's start destination (every destination sits in the root graph). */
    public static w_2 h(y_2 graph) {
        return graph.find(graph.l);
    }

    public static Bundle b(kotlin.Pair... pairs) {
        return null;
    }
}
