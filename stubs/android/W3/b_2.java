// Stand-in for a merged library helper (obfuscated W3.b_2): androidx.webkit boundary casts (c, compile only) and the navigation lookup (n, used by the settings page's back).
package W3;

import java.lang.reflect.InvocationHandler;

public final class b_2 {

    public static Object c(Class<?> type, InvocationHandler handler) {
        return null;
    }

    /** Navigation.findNavController: the controller tagged on the view or its nearest ancestor. */
    public static k0.A_2 n(android.view.View view) {
        return (k0.A_2) navhost.NavLookup.findController(view);
    }
}
