// Stand-in for androidx.navigation.Navigation.findNavController(View): the controller tagged on the view or an ancestor.
package navhost;

import android.view.View;
import android.view.ViewParent;

import navigation.NavigationController;

public final class NavLookup {
    public static NavigationController findController(View view) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            // Reads the plain tag, where the real lookup uses a keyed one.
            Object tag = ((View) v).getTag();
            if (tag instanceof NavigationController) {
                return (NavigationController) tag;
            }
        }
        throw new IllegalStateException("View " + view + " does not have a NavController set");
    }
}
