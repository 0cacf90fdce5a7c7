// Stand-in for androidx.navigation.NavController (k0.A_2 is the working controller).
package navigation;

import android.content.Context;
import android.os.Bundle;

import kotlin.collections.ArrayDeque;

/**
 * Abstract, unlike the library's concrete NavController.
 */
public abstract class NavigationController {
    public ArrayDeque backStack = new ArrayDeque();
    public Destination graph;
    public Context context;

    public abstract Destination findDestination(int id, Destination matching);

    public abstract void navigate(Destination destination, Bundle args, NavigationOptions options);
}
