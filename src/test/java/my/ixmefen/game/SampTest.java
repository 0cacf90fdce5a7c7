/*
 * Tests how the game activity builds its UI over the engine's view and passes lifecycle,
 * configuration, touch, focus, back and key events on to its widgets. The tests use the activity
 * already started for each test, reach widgets by field name through reflection, and check the
 * JavaScript last sent to web-based widgets. One test sets a preference and builds a second
 * activity to check that the loading screen is then skipped.
 */
package my.ixmefen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import my.ixmefen.game.ui.UI;
import my.ixmefen.game.ui.widgets.Keyboard;
import my.ixmefen.game.ui.widgets.PauseMenu;

import org.junit.Test;
import org.robolectric.Robolectric;

/** SAMP builds the UI over the engine's view and forwards its events to it. */
public class SampTest extends GameTestBase {

    @Test
    public void buildsUiOverEngineViewAndShowsLoadingOnFreshInstall() {
        ViewGroup content = samp.findViewById(android.R.id.content);
        // The engine's view stays first; every widget is stacked over it.
        assertSame(samp.GetMainView(), content.getChildAt(0));
        // More than ten children: the engine view plus the widgets stacked over it.
        assertTrue(content.getChildCount() > 10);
        assertEquals(View.VISIBLE, web(widget("loadingScreen")).getVisibility());
        assertTrue(GameTestBase.<Boolean>get(widget("wantedLevel"), "shown"));
        // The keyboard's height probe is attached once the view has a window.
        assertTrue(GameTestBase.<PopupWindow>get(ui, "heightProvider").isShowing());
    }

    @Test
    public void loadingGateSetSkipsLoadingScreen() {
        // The preference is read when an activity is created, so a second activity is built after
        // it is stored; the first one was created before the value existed.
        samp.getSharedPreferences(t(-17621404756084L), 0).edit().putInt(t(-17681534298228L), 1).commit();
        SAMP second = Robolectric.buildActivity(SAMP.class).setup().get();
        UI secondUi = get(second, "ui");
        assertNotNull(secondUi);
        assertEquals(View.GONE, web(get(secondUi, "loadingScreen")).getVisibility());
        assertFalse(GameTestBase.<Boolean>get(get(secondUi, "wantedLevel"), "shown"));
    }

    @Test
    public void keyboardResizeAndNightModeChangesKeepTheGameActivity() {
        Configuration config = new Configuration(samp.getResources().getConfiguration());
        config.keyboard = Configuration.KEYBOARD_QWERTY;
        config.screenWidthDp += 100;
        config.uiMode = Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES;
        // configurationChange returns the same instance, showing these keyboard, size and
        // night-mode changes are handled without recreating the activity.
        assertSame(samp, controller.configurationChange(config).get());
        assertFalse(samp.isDestroyed());
    }

    @Test
    public void forwardsResumeTouchFocusBackAndDialogKeys() {
        // The keyboard's height probe, once gone, is shown again on the next resume.
        PopupWindow probe = get(ui, "heightProvider");
        // The probe is dismissed, then the activity is paused and resumed; idle runs the posted
        // re-show before the check.
        probe.dismiss();
        samp.onPause();
        samp.onResume();
        idle();
        assertTrue(probe.isShowing());

        Keyboard keyboard = widget("keyboard");
        keyboard.show(true);
        long now = SystemClock.uptimeMillis();
        // A touch outside the input bar closes it.
        samp.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(keyboard.isVisible());

        PauseMenu pause = widget("pauseMenu");
        engine("showPause", "{}");
        pageFinished(pause);
        // After the pause page has finished loading and the window regains focus, the menu
        // receives a script; back then sends a different one.
        samp.onWindowFocusChanged(true);
        assertEquals(t(-26533461895284L), lastJs(pause));
        samp.onBackPressed();
        assertEquals(t(-26889944180852L), lastJs(pause));
        engine("hidePause");

        engine("showDialog", 7, 0, "Title", "Text", "OK", "");
        idle();
        // Escape is consumed and passed to the dialog page as a dialogKey call.
        assertTrue(samp.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE)));
        assertEquals("window.dialogKey&&window.dialogKey('escape')", lastJs(widget("dialog")));
        // A held key repeats with a repeat count: Enter repeats are swallowed, not forwarded.
        assertTrue(samp.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 1)));
        assertEquals("window.dialogKey&&window.dialogKey('escape')", lastJs(widget("dialog")));
        // A plain letter key is not consumed, so dispatchKeyEvent returns false.
        assertFalse(samp.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }
}
