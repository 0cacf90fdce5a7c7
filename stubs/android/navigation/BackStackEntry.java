// Stand-in for androidx.navigation.NavBackStackEntry: a destination on the back stack with the fragment shown for it.
package navigation;

import androidx.fragment.app.Fragment;

public final class BackStackEntry {
    public final Destination destination;
    public final Fragment fragment;

    public BackStackEntry(Destination destination, Fragment fragment) {
        this.destination = destination;
        this.fragment = fragment;
    }
}
