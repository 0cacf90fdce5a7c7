// Stand-in for androidx.navigation.NavDestination: one destination of a navigation graph (k0.w_2 holds its data).
package navigation;

public class Destination {
    public static int defaultId;

    /** The destination's actions; the graph here declares none, so there is nothing to find. */
    public NavigationAction findAction() {
        return null;
    }
}
