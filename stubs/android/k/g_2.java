// Stand-in for androidx.appcompat's CascadingMenuPopup (obfuscated k.g_2); compile only.
package k;

import android.os.Handler;

import java.util.ArrayList;

public class g_2 {
    public Handler f;
    public final ArrayList h = new ArrayList();
}
