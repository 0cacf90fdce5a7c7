// Stand-in for androidx.navigation.NavDestination (obfuscated k0.w_2): id, parent graph and fragment class of a destination.
package k0;

import android.os.Bundle;

import navigation.Destination;

public class w_2 extends Destination {
    /** The destination id. */
    public int h_2;
    /** The parent graph. */
    public y_2 b;
    /** The fragment class shown for this destination (android:name). */
    public String className;

    /** Arguments with the destination's defaults added; it declares none. */
    public Bundle a(Bundle args) {
        return args == null ? null : new Bundle(args);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(0x" + Integer.toHexString(h_2) + ")"
                + (className != null ? " class=" + className : "");
    }
}
