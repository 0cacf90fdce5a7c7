package app.launcher.insets;

import android.view.WindowInsetsController;

/** API 30+ only: hidden system bars come back for a moment on a swipe from the edge. */
public final class InsetsHelper {
    private InsetsHelper() {
    }

    public static void configure(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
