package callbacks;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import my.ixmefen.game.Screenshot;
import my.ixmefen.game.ui.UI;

/**
 * Result callback selected by {@link #kind}: 3 reports a finished screenshot to the engine,
 * 4 is the ads SDK's init listener on the splash, which has nothing to do.
 */
public final class ScreenshotCallback implements Screenshot.Callback, AppLovinSdk.SdkInitializationListener {
    public final int kind;

    public ScreenshotCallback(int kind) {
        this.kind = kind;
    }

    // Runs on the screenshot's worker thread.
    @Override
    public void done(boolean success) {
        if (kind == 3) {
            UI.callNativeScreenshotDone(success);
        }
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
    }
}
