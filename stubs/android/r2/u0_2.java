// Stand-in for a merged library helper (obfuscated r2.u0_2): NavGraph.findStartDestination and bundleOf.
package r2;

import android.os.Bundle;
import android.os.Parcelable;

import k0.w_2;
import k0.y_2;

public final class u0_2 {
    /** The start destination, following nested graphs to a plain destination. */
    public static w_2 h(y_2 graph) {
        w_2 node = graph;
        while (node instanceof y_2) {
            y_2 inner = (y_2) node;
            node = inner.find(inner.l);
        }
        return node;
    }

    /** A Bundle of key/value pairs. */
    public static Bundle b(X2.f_2... pairs) {
        Bundle bundle = new Bundle(pairs.length);
        for (X2.f_2 pair : pairs) {
            String key = (String) pair.a;
            Object value = pair.b;
            if (value == null || value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) value);
            } else {
                throw new IllegalArgumentException("Illegal value type " + value.getClass().getCanonicalName() + " for key \"" + key + '"');
            }
        }
        return bundle;
    }
}
