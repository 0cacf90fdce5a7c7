// Stand-in for androidx.appcompat.app's window-callback wrapper (obfuscated g.w_2); compile only.
package g;

import android.view.Menu;
import android.view.View;
import android.view.Window;

public class w_2 {
    public Window.Callback a;

    public void onPanelClosed(int featureId, Menu menu) {
    }

    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return false;
    }

    public boolean onMenuOpened(int featureId, Menu menu) {
        return false;
    }
}
