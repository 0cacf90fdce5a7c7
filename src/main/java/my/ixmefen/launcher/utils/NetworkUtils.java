package my.ixmefen.launcher.utils;

import androidx.fragment.app.FragmentActivity;

/**
 * Gate before the play flow's network check: the activity is there and not closing. The network
 * itself is checked by LauncherUtils.isNetworkAvailable, which shows its message.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isOnline(FragmentActivity activity) {
        return activity != null && !activity.isFinishing();
    }
}
