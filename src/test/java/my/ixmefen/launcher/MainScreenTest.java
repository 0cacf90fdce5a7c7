/*
 * Checks MainActivity. Without its launch extra, or when offline, it finishes and creates no
 * interstitial ad. Otherwise it shows the app title and its top page, and retries an ad load that
 * comes back unfilled after growing delays, with the count starting over once an ad loads.
 */
package my.ixmefen.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import my.ixmefen.launcher.utils.LauncherUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MainScreenTest extends LauncherTestBase {

    Intent launchExtra() {
        // This key/value pair is what the first test shows the screen cannot start without; the
        // other tests pass it on every launch.
        return new Intent(app, MainActivity.class).putExtra(t(-32086854609012L), t(-32142689183860L));
    }

    @Test
    public void mainScreenNeedsItsLaunchExtraAndTheNetwork() {
        MainActivity bare = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(bare.isFinishing());
        assertTrue(ReflectionHelpers.<Boolean>getField(bare, "mCalled")); // super.onCreate ran
        assertNull(bare.interstitialAd);

        goOffline();
        // The extra is supplied here, so the missing network alone has to account for the toast,
        // the return to the splash and the finish.
        MainActivity offline = Robolectric.buildActivity(MainActivity.class, launchExtra()).create().get();
        assertEquals(t(-32658085259380L), ShadowToast.getTextOfLatestToast());
        assertEquals(SplashActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        assertTrue(offline.isFinishing());
        assertNull(offline.interstitialAd);
    }

    @Test
    public void mainScreenShowsTitleAndPageAndRetriesTheUnfilledAdWithGrowingDelays() {
        // Remote data from the sample backend is synced before the screen is built; both tests
        // that go past onCreate do this first.
        LauncherUtils.syncRemoteData(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launchExtra()).setup().get();
        assertEquals(app.getString(R.string.app_name), ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(t(-32937258133620L), shadowOf((WebView) main.findViewById(R.id.wv)).getLastLoadedUrl());

        // The first idle runs the initial ad load, which fails once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, main.adLoadFailures);
        // Worked timeline: the first retry falls between 1.9 s and 2.1 s after the first failure.
        // The next one falls between 5.8 s and 6.2 s in total, about 4 s after the second failure,
        // so the delay roughly doubles each time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(1, main.adLoadFailures);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, main.adLoadFailures);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3700));
        assertEquals(2, main.adLoadFailures);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(3, main.adLoadFailures);
    }

    @Test
    public void webViewsResumeOnStartPauseOnStopAndALoadedAdStartsTheRetriesOver() {
        LauncherUtils.syncRemoteData(app);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launchExtra()).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView top = main.findViewById(R.id.wv);
        WebView page = main.findViewById(R.id.infoWebView);
        // setup brings the activity to resumed, so both web views have been resumed and neither
        // has been paused yet.
        assertTrue(shadowOf(top).wasOnResumeCalled() && shadowOf(page).wasOnResumeCalled());
        assertFalse(shadowOf(top).wasOnPauseCalled() || shadowOf(page).wasOnPauseCalled());
        controller.pause().stop();
        assertTrue(shadowOf(top).wasOnPauseCalled() && shadowOf(page).wasOnPauseCalled());

        // The retry still fires while the activity is stopped, so 2.1 s later the count has
        // reached 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(2, main.adLoadFailures);
        // A loaded ad resets the failure count, so the next failed load counts as 1 again rather
        // than 3.
        main.onAdLoaded(null);
        main.interstitialAd.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, main.adLoadFailures);
    }
}
