// Stand-in for androidx.navigation.NavAction: target destination id and default arguments.
package navigation;

import android.os.Bundle;

public class NavigationAction {
    public Bundle defaultArguments;
    public int destinationId;
}
