/*
 * Checks when the loading screen starts closing, by feeding engine progress through
 * ShadowLoadingNatives' static fields and stepping the main looper clock. Before each test those
 * fields are reset and the page is reported loaded. Each test then changes percent, status or
 * pending, advances time, and reads the private closing flag and the last script run. Closing
 * needs the ready call, 1.5 s with nothing pending, and at least 12 s on screen. Pending work
 * delays it until 40 s after ready.
 */
package my.ixmefen.game.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import my.ixmefen.game.GameTestBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The loading screen's close timing: shown on a fresh install at SAMP's start (time 0 here). */
@Config(shadows = ShadowLoadingNatives.class)
public class LoadingScreenTimingTest extends GameTestBase {
    private LoadingScreen loading;
    private WebView page;

    @Before
    public void pageLoaded() {
        // The shadow's fields are static and outlive each test, so they are zeroed here before the
        // page is loaded.
        ShadowLoadingNatives.percent = 0f;
        ShadowLoadingNatives.status = null;
        ShadowLoadingNatives.pending = 0;
        loading = widget("loadingScreen");
        page = web(loading);
        pageFinished(loading);
    }

    /**
     * Reads the screen's private flag that turns true once the close has begun.
     */
    private boolean closing() {
        return get(loading, "closing");
    }

    @Test
    public void closesOnceSettledAndShownTwelveSeconds() {
        ShadowLoadingNatives.percent = 0.5f;
        idleFor(200);
        // The engine's 0.5 percent becomes 10 + 0.5 × 70 / 100 = 10.35 on the page's bar.
        assertTrue(lastJs(loading).contains("10.35")); // engine percent mapped onto 10..80
        // Only the text after the bar separator is shown, JSON-quoted.
        ShadowLoadingNatives.status = "Models|3 left";
        idleFor(200);
        assertTrue(lastJs(loading).contains(JSONObject.quote("3 left")));
        idleFor(2600);
        // 200 + 200 + 2600 ms puts the ready call at 3 s; 3 + 1.5 = 4.5 s is when it is settled.
        engine("showLoadingScreen", false); // ready at 3 s, nothing pending: settled from 4.5 s on
        idleFor(8700);
        assertFalse(closing());
        // 11.7 s is not yet closing and 12.1 s is: the 12-second minimum on screen, not settling,
        // decides here.
        idleFor(400);
        assertTrue(closing());
        assertTrue(lastJs(loading).startsWith(t(-25438245234804L) + "100.0"));
        idleFor(200);
        // 200 ms after closing starts, the field is cleared while the page stays attached for its
        // fade.
        assertNull(get(loading, "webView"));
        assertEquals(t(-24669446088820L), shadowOf(page).getLastEvaluatedJavascript()); // fade out
        assertNotNull(page.getParent());
        // 1300 ms later the page is removed from its parent and destroyed.
        idleFor(1300);
        assertNull(page.getParent());
        assertTrue(shadowOf(page).wasDestroyCalled());
    }

    @Test
    public void pendingStreamHoldsUntilFortySecondCap() {
        ShadowLoadingNatives.pending = 3;
        idleFor(1000);
        engine("showLoadingScreen", false);
        idleFor(200);
        assertTrue(lastJs(loading).contains(JSONObject.quote("3" + t(-25296511314036L))));
        // Ready at 1 s, so 1000 + 200 + 39600 = 40.8 s is under the cap and 41.2 s is past it: the
        // 40 s is counted from ready.
        idleFor(39600);
        assertFalse(closing());
        idleFor(400);
        assertTrue(closing());
    }

    @Test
    public void pendingAgainRestartsTheQuietWait() {
        idleFor(8000);
        engine("showLoadingScreen", false); // ready at 8 s: every other condition holds from 12 s on
        idleFor(3400);
        ShadowLoadingNatives.pending = 1; // the stream moves again at 11.4 s
        idleFor(400);
        ShadowLoadingNatives.pending = 0;
        // Pending clears at 11.8 s; 13.0 s is too soon, and by 13.8 s more than 1.5 s of quiet has
        // passed.
        idleFor(1200);
        assertFalse(closing());
        idleFor(800); // quiet for 1.5 s again
        assertTrue(closing());
    }
}
