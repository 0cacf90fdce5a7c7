// Stand-in for androidx.navigation.NavDeepLinkBuilder.DeepLinkDestination (obfuscated k0.t_2): an id with its arguments.
package k0;

import android.os.Bundle;

public class t_2 {
    public final int a;
    public final Bundle b;

    public t_2(int destinationId, Bundle arguments) {
        this.a = destinationId;
        this.b = arguments;
    }
}
