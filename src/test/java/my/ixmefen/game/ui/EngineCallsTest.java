/*
 * Calls engine entry points by name and checks the widget each drives: visibility, queued or sent
 * scripts, and fields read by reflection. Many widgets hold scripts or data until their page is
 * ready, through pageFinished or a bridge's ready call. Tests therefore check that nothing was
 * sent first, then check the script afterwards.
 */
package my.ixmefen.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.security.Permission;

import my.ixmefen.game.GameTestBase;
import my.ixmefen.game.SecureScreen;
import my.ixmefen.game.ui.widgets.ButtonPanel;
import my.ixmefen.game.ui.widgets.HudWebView;
import my.ixmefen.game.ui.widgets.KeyHint;
import my.ixmefen.game.ui.widgets.PauseMenu;
import my.ixmefen.game.ui.widgets.Scoreboard;
import my.ixmefen.game.ui.widgets.VoiceSettings;

import org.json.JSONObject;
import org.junit.Test;

/** Each engine call reaches its widget on the UI thread through the dispatch classes. */
public class EngineCallsTest extends GameTestBase {

    @Test
    public void loadingScreenClosesAtOnceWhenNotShown() {
        Object loading = widget("loadingScreen");
        engine("showLoadingScreen", false); // shown on a fresh install: only marks the engine ready
        assertTrue(GameTestBase.<Long>get(loading, "readyAt") > 0);
        engine("showLoadingScreen", false); // second call tears it down
        assertNull(get(loading, "webView"));
    }

    @Test
    public void pauseMenuShowExecAndHide() throws Exception {
        PauseMenu pause = widget("pauseMenu");
        // A script sent before the menu is shown joins the same queue.
        engine("pauseExec", "early()");
        engine("showPause", "{\"page\":1}");
        assertTrue(pause.isOpen());
        assertEquals(View.VISIBLE, web(pause).getVisibility());
        // Queued until the page has loaded, then run in order: the show script is the last one.
        assertNull(lastJs(pause));
        pageFinished(pause);
        String show = lastJs(pause);
        assertTrue(show.startsWith(t(-26353073268852L)) && show.endsWith(t(-26524871960692L)));
        // Stripping the fixed prefix and suffix leaves the JSON request. Its page echoes the
        // showPause argument, and its nested object holds 15 entries.
        JSONObject request = new JSONObject(show.substring(t(-26353073268852L).length(), show.length() - t(-26524871960692L).length()));
        assertEquals(1, request.getInt("page"));
        assertEquals(15, request.getJSONObject(t(-26344483334260L)).length());
        engine("pauseExec", "later()");
        // Once the page has loaded, exec runs at once instead of queueing.
        assertEquals("later()", lastJs(pause));
        engine("hidePause");
        assertFalse(pause.isOpen());
        // hidePause sends the menu's hide script and sets the view GONE.
        assertEquals(t(-26713850521716L), lastJs(pause));
        assertEquals(View.GONE, web(pause).getVisibility());
    }

    @Test
    public void keyHintShowAndHide() throws Exception {
        KeyHint hint = widget("keyHint");
        engine("showKeyHint", "Press", 2);
        assertEquals(View.VISIBLE, web(hint).getVisibility());
        KeyHint.Bridge b = bridge(hint, -23617179101300L);
        // The payload is sent only when the page bridge calls ready, carrying the text and number
        // passed to showKeyHint.
        b.ready();
        String js = lastJs(hint);
        JSONObject payload = new JSONObject(js.substring(t(-23471150213236L).length(), js.length() - t(-23608589166708L).length()));
        assertEquals("Press", payload.getString(t(-23844812367988L)));
        assertEquals(2, payload.getInt(t(-23853402302580L)));
        engine("hideKeyHint");
        assertEquals(t(-24012316092532L), lastJs(hint));
        assertEquals(View.GONE, web(hint).getVisibility());
    }

    @Test
    public void scoreboardShowAndUpdate() {
        Scoreboard board = widget("scoreboard");
        engine("updateScoreboard", "{\"players\":[]}");
        engine("showScoreboard", true);
        assertTrue(board.isVisible());
        Scoreboard.Bridge b = bridge(board, -28758254954612L);
        b.ready(); // the latest JSON is replayed once the page is ready
        // The replayed JSON is passed as a quoted string literal, not as an object.
        assertEquals(t(-29196341618804L) + JSONObject.quote("{\"players\":[]}") + t(-29393910114420L), lastJs(board));
        engine("showScoreboard", false);
        assertFalse(board.isVisible());
    }

    @Test
    public void dialogShowsShellThenContentOncePageIsReady() {
        Object dialog = widget("dialog");
        engine("showDialog", 5, 3, "Login", "Password", "OK", "Cancel");
        idle();
        assertEquals(View.VISIBLE, web(dialog).getVisibility());
        assertFalse(String.valueOf(lastJs(dialog)).startsWith("javascript:")); // queued until ready
        pageFinished(dialog);
        // Style 3 with message Password is applied once the page loads, as
        // applyDialogContent(style,'message').
        assertEquals("javascript:applyDialogContent(3,'Password');", lastJs(dialog));
        assertTrue(web(dialog).isFocusable()); // style 3 takes input
    }

    @Test
    public void wantedLevelShowAndSet() {
        engine("setWantedLevel", 3);
        engine("showWantedLevel", true);
        ViewGroup row = get(widget("wantedLevel"), "row");
        assertEquals(View.VISIBLE, row.getVisibility());
        // With level 3, child 2 shares child 0's text colour and child 3 does not, so the colour
        // changes after the third child.
        assertEquals(((TextView) row.getChildAt(0)).getCurrentTextColor(), ((TextView) row.getChildAt(2)).getCurrentTextColor());
        assertTrue(((TextView) row.getChildAt(2)).getCurrentTextColor() != ((TextView) row.getChildAt(3)).getCurrentTextColor());
        engine("showWantedLevel", false);
        assertEquals(View.GONE, row.getVisibility());
    }

    @Test
    public void hudAndVehicleHudShowAndUpdate() {
        HudWebView hud = widget("hud");
        engine("showHud", true);
        // Values sent before the page is ready are stored, and ready sends them in one script.
        engine("updateHud", 80f, 20f, 500, 24);
        assertEquals(View.VISIBLE, web(hud).getVisibility());
        assertNull(lastJs(hud)); // stored until the page is ready
        HudWebView.Bridge b = bridge(hud, -21486875322484L);
        b.ready();
        assertEquals(t(-21723098523764L), lastJs(hud)); // the hidden format, filled with the values
        Object vehicle = widget("vehicleHud");
        engine("showVehicleHud", true);
        pageFinished(vehicle);
        // The vehicle HUD's page has already finished loading, so its update goes out at once.
        engine("updateVehicleHud", 90f, 70f, 50f, 1200f);
        assertEquals(View.VISIBLE, web(vehicle).getVisibility());
        assertEquals(t(-29823406844020L), lastJs(vehicle));
    }

    @Test
    public void spawnedSpectatingAndButtonPanel() throws Exception {
        ButtonPanel panel = widget("buttonPanel");
        VoiceSettings voice = widget("voiceSettings");
        engine("setPlayerSpawned", true);
        engine("setSpectating", true);
        engine("showButtonPanel", true);
        assertTrue(GameTestBase.<Boolean>get(widget("binder"), "spawned"));
        // SecureScreen keeps spectating in a private static field, read by reflection.
        Field spectating = SecureScreen.class.getDeclaredField("spectating");
        spectating.setAccessible(true);
        assertTrue(spectating.getBoolean(null));
        assertTrue(panel.isVisible());
        engine("toggleVoiceSettings");
        assertTrue(voice.isOpen());
        engine("showButtonPanel", false); // hiding the panel closes voice settings
        assertFalse(voice.isOpen());
        // After that, two toggles open and then close it, leaving it closed.
        engine("toggleVoiceSettings");
        engine("toggleVoiceSettings");
        assertFalse(voice.isOpen());
    }

    @Test
    public void keyboardShowHidesPanelAndBinder() {
        engine("showButtonPanel", true);
        // While shown, the keyboard takes text input and hides the button panel; hiding it brings
        // the panel back.
        engine("showKeyboard", true);
        assertTrue(ui.isTextInputActive());
        assertFalse(((ButtonPanel) widget("buttonPanel")).isVisible());
        engine("showKeyboard", false);
        assertTrue(((ButtonPanel) widget("buttonPanel")).isVisible());
    }

    @Test
    public void exitGameFinishesTheTaskThenEndsTheProcess() {
        // Restored in finally, so later tests run under the JVM's previous security manager.
        SecurityManager previous = System.getSecurityManager();
        // Stands between the app and the end of the test JVM: System.exit(status) throws instead.
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is granted, so only exit is intercepted.
            @Override public void checkPermission(Permission perm) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            // exitGame finishes the activity and then calls System.exit(0), which surfaces here as
            // the thrown message.
            assertEquals("exit 0", assertThrows(SecurityException.class, () -> engine("exitGame")).getMessage());
            assertTrue(samp.isFinishing());
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
