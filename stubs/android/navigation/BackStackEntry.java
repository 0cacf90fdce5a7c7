// Stand-in for androidx.navigation.NavBackStackEntry: a destination on the back stack with the fragment shown for it.
package navigation;

import androidx.fragment.app.t_2;

public final class BackStackEntry {
    public final Destination destination;
    public final t_2 fragment;

    public BackStackEntry(Destination destination, t_2 fragment) {
        this.destination = destination;
        this.fragment = fragment;
    }
}
