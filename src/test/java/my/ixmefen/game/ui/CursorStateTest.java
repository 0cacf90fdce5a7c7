/*
 * Checks the UI's cursor reasons and text input flag as layers open, and what each back press
 * closes. Layers are closed before the next opens, so each step shows one reason unless two are
 * stacked on purpose.
 */
package my.ixmefen.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import my.ixmefen.game.GameTestBase;
import my.ixmefen.game.ui.widgets.Binder;
import my.ixmefen.game.ui.widgets.Keyboard;
import my.ixmefen.game.ui.widgets.PauseMenu;
import my.ixmefen.game.ui.widgets.VoiceSettings;

import org.junit.Test;

/** Cursor reasons, text input state, and back handled one layer per press. */
public class CursorStateTest extends GameTestBase {

    private void assertState(String reasons, boolean textInput) {
        // A cursor is needed exactly when the concatenated reason string is non-empty.
        assertEquals(reasons, ui.cursorReasons());
        assertEquals(!reasons.isEmpty(), ui.needsCursor());
        assertEquals(textInput, ui.isTextInputActive());
    }

    @Test
    public void eachReasonCountsAndOnlyInputLayersAreTextInput() {
        assertState("", false); // the loading screen is no reason
        engine("setPauseState", true);
        // Pause and the scoreboard each add a reason but take no text input.
        assertState(t(-17737368873076L), false);
        engine("setPauseState", false);
        engine("showScoreboard", true);
        assertState(t(-17917757499508L), false);
        engine("showScoreboard", false);
        engine("showPause", "{}");
        assertState(t(-17767433644148L), true);
        engine("hidePause");
        ((Keyboard) widget("keyboard")).show(true);
        assertState(t(-17793203447924L), true);
        ((Keyboard) widget("keyboard")).show(false);
        engine("showDialog", 1, 0, "T", "M", "OK", "");
        idle();
        assertState(t(-17818973251700L), true);
        engine("toggleVoiceSettings");
        // Reasons of open layers are concatenated: the dialog's, then voice settings'.
        assertState(t(-17818973251700L) + t(-17853332990068L), true);
        engine("toggleVoiceSettings");
        ((Binder.Bridge) bridge(widget("binder"), -19747413567604L)).setEditing(true);
        assertState(t(-17818973251700L) + t(-17883397761140L), true);
        assertTrue(web(widget("binder")).isShown()); // the editor's page shows
    }

    @Test
    public void backClosesOneLayerPerPress() {
        PauseMenu pause = widget("pauseMenu");
        VoiceSettings voice = widget("voiceSettings");
        Binder.Bridge editor = bridge(widget("binder"), -19747413567604L);
        // Binder editing, the pause menu and voice settings are all open at once here.
        editor.setEditing(true);
        engine("showPause", "{}");
        engine("toggleVoiceSettings");
        pageFinished(pause);
        // With the pause menu open, back goes to the menu page as a script, and voice settings
        // stay open.
        ui.onBackPressed();
        assertEquals(t(-26889944180852L), lastJs(pause)); // the menu's page handles its own back
        assertTrue(voice.isOpen());
        engine("hidePause");
        // With pause gone, back closes voice settings but leaves binder editing on.
        ui.onBackPressed();
        assertFalse(voice.isOpen());
        assertTrue(((Binder) widget("binder")).isEditing());
        // Back is then sent to the binder page as a script instead of ending editing natively.
        ui.onBackPressed();
        assertEquals(t(-20133960624244L), lastJs(widget("binder")));
        editor.setEditing(false);
        Keyboard keyboard = widget("keyboard");
        keyboard.show(true);
        // The keyboard is the last layer; back hides it.
        ui.onBackPressed();
        assertFalse(keyboard.isVisible());
        ui.onBackPressed(); // nothing open: ignored
    }
}
