/*
 * Holds static flags for spawn, password-dialog and spectating states, and calls apply after each
 * change. apply clears FLAG_SECURE on the activity's window when it is set, which lets the window
 * be captured in screenshots and recordings; a null activity or window is ignored.
 */
package my.ixmefen.game;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public final class SecureScreen {
    private SecureScreen() {}

    private static boolean spawned;
    private static boolean passwordDialog;
    private static boolean spectating;

    public static void start(Activity activity) {
        spawned = false;
        spectating = false;
        apply(activity);
    }

    public static void stop(Activity activity) {
    }

    public static void setSpawned(Activity activity, boolean value) {
        spawned = value;
        apply(activity);
    }

    public static void setPasswordDialog(Activity activity, boolean value) {
        passwordDialog = value;
        apply(activity);
    }

    public static void setSpectating(Activity activity, boolean value) {
        spectating = value;
        apply(activity);
    }

    public static void apply(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        if (window == null) return;
        // The flags are read first, so clearFlags runs only when FLAG_SECURE is present.
        boolean blocked = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
        if (blocked) window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
