/*
 * Drives the game's UI widgets through their page bridges and touch events, and checks that each
 * player action ends in an engine call, a script run on a page, or a saved preference. Each test
 * fetches a widget from the shared base, takes its bridge, and makes the calls the page itself
 * would make. It then reads back the last script run, private fields, preference files, or whether
 * a native method was reached. Time only moves through idle and idleFor on the main looper, so
 * cooldowns, long-press delays and posted work are measured on the test clock.
 */
package my.ixmefen.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import my.ixmefen.game.GameTestBase;
import my.ixmefen.game.ui.widgets.Binder;
import my.ixmefen.game.ui.widgets.ButtonPanel;
import my.ixmefen.game.ui.widgets.DialogWebView;
import my.ixmefen.game.ui.widgets.HeightProvider;
import my.ixmefen.game.ui.widgets.HudWebView;
import my.ixmefen.game.ui.widgets.KeyHint;
import my.ixmefen.game.ui.widgets.Keyboard;
import my.ixmefen.game.ui.widgets.PauseMenu;
import my.ixmefen.game.ui.widgets.Scoreboard;
import my.ixmefen.game.ui.widgets.VoiceSettings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

/** Player actions reach the engine or the settings. */
public class PlayerActionsTest extends GameTestBase {

    /**
     * Builds a one-pointer event whose down time and event time are both the current uptime, with
     * no meta state; callers dispatch it straight to a view, so a DOWN followed by an UP at the
     * same point reads as a tap.
     */
    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void buttonPanelKeys() {
        // The panel is shown through the engine-facing call before its bridge is taken, so presses
        // are handled as they would be on a visible panel.
        engine("showButtonPanel", true);
        ButtonPanel.Bridge panel = bridge(widget("buttonPanel"), -20941414475892L);
        panel.press(10);
        assertEquals(t(-19966456899700L), lastJs(widget("binder"))); // editor asked to open
        // With false stored under this key, key 12 neither opens voice settings nor reports voice
        // as on. After the file is cleared, the same key opens them, so an unset value counts as
        // enabled.
        samp.getSharedPreferences(t(-18523347888244L), 0).edit().putBoolean(t(-18583477430388L), false).commit();
        panel.press(12);
        assertFalse(((VoiceSettings) widget("voiceSettings")).isOpen());
        assertFalse(panel.voiceEnabled());
        samp.getSharedPreferences(t(-18523347888244L), 0).edit().clear().commit();
        panel.press(12);
        assertTrue(((VoiceSettings) widget("voiceSettings")).isOpen());
        // Key 3 takes neither of the two local paths above and is expected to reach the native
        // send.
        assertNativeReached("sendButtonPanelKey", () -> panel.press(3));
    }

    @Test
    public void binderEditorSaveTapCooldownAndDrag() throws Exception {
        Binder binder = widget("binder");
        // The player is marked spawned and the panel shown first, the state under which the binder
        // builds its buttons here.
        engine("setPlayerSpawned", true);
        engine("showButtonPanel", true);
        Binder.Bridge editor = bridge(binder, -19747413567604L);
        JSONArray slots = new JSONArray();
        // Twelve slots, where slot 1 has an empty command and the rest have space-padded commands.
        // The save keeps 10 of the 12, and of those 10 the empty one gets no button, which leaves
        // 9.
        for (int i = 0; i < 12; i++) {
            slots.put(new JSONObject().put(t(-19519780300916L), i == 1 ? "" : " /cmd" + i + " ").put(t(-19575614875764L), "B" + i));
        }
        editor.save(slots.toString());
        assertEquals(10, new JSONArray(editor.load()).length()); // at most ten slots are kept
        // Runs queued main-thread work so the button list reflects the save before it is read.
        idle();
        List<TextView> buttons = get(binder, "buttons");
        assertEquals(9, buttons.size()); // the slot with an empty command gets no button
        assertEquals("B0", buttons.get(0).getText().toString());
        TextView first = buttons.get(0);
        assertEquals(View.VISIBLE, first.getVisibility());
        // Moving the clock past the first second means the cooldown check below compares against a
        // real earlier send, not the starting value of lastSendAt.
        idleFor(1000); // the test clock starts near zero: leave the lock's first second behind

        first.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 1));
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1, 1));
        long sentAt = get(binder, "lastSendAt");
        assertTrue(sentAt > 0);
        // 500 ms after the first send, a tap on a different slot leaves the stamp unchanged,
        // because the lock is shared by every slot.
        idleFor(500);
        buttons.get(1).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 1));
        buttons.get(1).dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1, 1));
        assertEquals(sentAt, (long) get(binder, "lastSendAt")); // one second's lock over all slots
        // 500 + 600 = 1100 ms after the first send is past the one-second lock, so the same slot
        // sends again and the stamp moves forward.
        idleFor(600);
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 1));
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1, 1));
        assertTrue((long) get(binder, "lastSendAt") > sentAt);

        // Hold, then move: the new centre is saved as fractions of the root.
        SharedPreferences prefs = samp.getSharedPreferences(t(-20533392582772L), 0);
        // Holding for 450 ms before moving 50 px to the right turns the gesture into a drag
        // instead of a tap.
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        idleFor(450);
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 100));
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150, 100));
        ViewGroup root = get(binder, "root");
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) first.getLayoutParams();
        // The expected fraction is the button's final left margin plus half its width, divided by
        // the root's width. It is read under the first key with the slot index 0 appended, within
        // 1e-4.
        assertEquals((lp.leftMargin + first.getWidth() / 2f) / root.getWidth(), prefs.getFloat(t(-19687284025460L) + 0, -1f), 1e-4);
        // The second key for slot 0 must also have been written by the same drag.
        assertTrue(prefs.contains(t(-19717348796532L) + 0));
    }

    @Test
    public void keyboardDialogScoreboardHudAndKeyHint() throws Exception {
        Keyboard keyboard = widget("keyboard");
        // Opening the bar first makes its closed state after send a real change rather than the
        // initial state.
        keyboard.show(true);
        Keyboard.Bridge kb = bridge(keyboard, -22199839893620L);
        kb.send("hello"); // the engine's error is caught; the bar always closes
        assertFalse(keyboard.isVisible());

        DialogWebView.DialogJSInterface dialog = (DialogWebView.DialogJSInterface) shadowWeb(widget("dialog")).getJavascriptInterface("AndroidDialog");
        assertNativeReached("sendDialogResponse", () -> dialog.onResponse(5, 1, 0, "text"));

        Scoreboard.Bridge board = bridge(widget("scoreboard"), -28758254954612L);
        // Picking row 4 and closing the board both report through the same native click method.
        assertNativeReached("sendScoreboardClick", () -> board.pick(4));
        assertNativeReached("sendScoreboardClick", board::close);

        HudWebView.Bridge hud = bridge(widget("hud"), -21486875322484L);
        hud.weaponClick(); // the engine's missing hook is caught here; the tap is still felt
        // The haptic tap is checked on the HUD's WebView itself.
        assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, shadowOf(web(widget("hud"))).lastHapticFeedbackPerformed());
        // A tap that the page reports on its bridge thread reaches the listener on the UI thread.
        List<Thread> heard = new ArrayList<>();
        // Replaces the private listener with one that records the thread it runs on.
        ReflectionHelpers.setField(widget("hud"), "listener", (HudWebView.Listener) () -> heard.add(Thread.currentThread()));
        Thread bridgeThread = new Thread(hud::weaponClick);
        bridgeThread.start();
        // join makes sure the bridge call has returned before idle runs whatever it posted, so the
        // single recorded thread must be the main looper's.
        bridgeThread.join();
        idle();
        assertEquals(List.of(Looper.getMainLooper().getThread()), heard);

        KeyHint hint = widget("keyHint");
        // The hint is shown through the engine call before the page reports ready and sends its
        // key areas.
        engine("showKeyHint", "Jump", 0);
        KeyHint.Bridge hb = bridge(hint, -23617179101300L);
        hb.ready();
        // One entry of five numbers. A touch at (10,10) falls inside it and is consumed, and the
        // script it runs carries the entry's last number, 42. A touch at (300,300) falls outside
        // it and is not consumed.
        hb.keys("[[0,0,100,100,42]]");
        WebView page = web(hint);
        assertFalse(page.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 300))); // passes through
        assertTrue(page.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10)));
        assertEquals(t(-24188409751668L) + 42 + t(-24334438639732L), lastJs(hint));
        // done hides the page with GONE rather than INVISIBLE.
        hb.done();
        assertEquals(View.GONE, page.getVisibility());
    }

    @Test
    public void pauseMenuOptionSavedAndExported() throws Exception {
        PauseMenu.Bridge pause = bridge(widget("pauseMenu"), -26134029936756L);
        // The same JSON object is changed in place for each post, so the two fixed fields set here
        // travel with both option messages below.
        JSONObject msg = new JSONObject().put(t(-26082490329204L), t(-26069605427316L)).put(t(-26108260132980L), t(-26091080263796L));
        // 2.5 is stored as the int 3, because that row's default is an int and the value is
        // rounded.
        pause.post(msg.put(t(-26116850067572L), t(-27967980972148L)).put(t(-26125440002164L), 2.5).toString());
        // The gyro option also reloads the game's gyro.
        pause.post(msg.put(t(-26116850067572L), t(-27791887313012L)).put(t(-26125440002164L), true).toString());
        // A fresh object without the two fixed fields is not handled as an option, so nothing is
        // stored under its key.
        pause.post(new JSONObject().put(t(-26116850067572L), t(-28049585350772L)).put(t(-26125440002164L), 7).toString());
        SharedPreferences prefs = samp.getSharedPreferences(t(-27048857970804L), 0);
        assertEquals(3, prefs.getInt(t(-27989455808628L), 0)); // typed by the row's default: rounded int
        assertTrue(prefs.getBoolean(t(-27813362149492L), false));
        assertFalse(prefs.contains(t(-28071060187252L))); // not an option message
        // Saved options are also written as key=value lines to settings.ini in the app's external
        // files directory.
        String exported = new String(Files.readAllBytes(new File(samp.getExternalFilesDir(null), "settings.ini").toPath()));
        assertTrue(exported.contains(t(-27989455808628L) + "=3"));
    }

    @Test
    public void voiceSettingsSetMuteResetClose() throws Exception {
        VoiceSettings voice = widget("voiceSettings");
        // The engine-side toggle opens the panel before its bridge is used.
        engine("toggleVoiceSettings");
        VoiceSettings.Bridge b = bridge(voice, -30708170106996L);
        SharedPreferences prefs = samp.getSharedPreferences(t(-30592205990004L), 0);
        String key = t(-31245041018996L);
        b.set(key, 40f);
        b.setMuted("Bob", true);
        assertEquals(40f, prefs.getFloat(key, 0f), 0f);
        // mutedNames returns the muted list as a JSON array string.
        assertEquals("[\"Bob\"]", b.mutedNames());
        assertEquals(t(-30355982788724L), b.load()); // the engine gives no screen data: the fixed fallback
        // reset puts the stored value back to 100 from the 40 set above.
        b.reset();
        assertEquals(100f, prefs.getFloat(key, 0f), 0f);
        WebView page = web(voice);
        b.requestIme();
        assertTrue(shadowOf(samp.getApplication().getSystemService(InputMethodManager.class)).isSoftInputVisible());
        // close detaches the page from its parent, clears the open state, and ends text input on
        // the UI.
        b.close();
        assertFalse(voice.isOpen());
        assertNull(page.getParent());
        assertFalse(ui.isTextInputActive());
    }

    @Test
    public void keyboardHeightLiftsBarAndSetsInsets() {
        Keyboard keyboard = widget("keyboard");
        int screen = samp.getResources().getDisplayMetrics().heightPixels;
        // The height probe's frame shrinks as the IME comes up; its layout callback measures the gap.
        View probe = GameTestBase.<HeightProvider>get(ui, "heightProvider").getContentView();
        // A first layout pass at the full display height gives the probe a baseline with no
        // keyboard.
        probe.getViewTreeObserver().dispatchOnGlobalLayout();
        // Halving the display height makes the probe's frame short by screen / 2, so with a 1000
        // px screen the gap is 500 px.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(screen - screen / 2);
        probe.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(screen / 2, ((ViewGroup.MarginLayoutParams) web(keyboard).getLayoutParams()).bottomMargin);
        // The keyboard page and the binder root are both lifted by that same pixel gap.
        assertEquals(screen / 2, ((ViewGroup.MarginLayoutParams) GameTestBase.<View>get(widget("binder"), "root").getLayoutParams()).bottomMargin);
        float density = samp.getResources().getDisplayMetrics().density;
        // The dialog is given the gap in dp: pixels divided by density, so 500 px at density 2
        // gives 250.0.
        assertEquals("window.setImeInset&&window.setImeInset(" + (screen / 2 / density) + ")", lastJs(widget("dialog")));
        // A height under a sixth of the screen counts as no keyboard.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(screen - screen / 10);
        probe.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(0, ((ViewGroup.MarginLayoutParams) web(keyboard).getLayoutParams()).bottomMargin);
        assertEquals("window.setImeInset&&window.setImeInset(0.0)", lastJs(widget("dialog")));
    }
}
