// Stand-in for androidx.navigation.NavDestination.DeepLinkMatch (obfuscated k0.u_2): matched destination and arguments.
package k0;

import android.os.Bundle;

public class u_2 {
    public w_2 a;
    public Bundle b;
}
