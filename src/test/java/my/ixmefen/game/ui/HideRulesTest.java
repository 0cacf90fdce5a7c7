/*
 * Starts each test with every overlay shown and a dialog open, then switches hide reasons on and
 * off. Pause, voice settings, free cam and phone cam each hide the overlays. assertOverlays checks
 * all overlays against one expected state and, after idle, the dialog against another.
 */
package my.ixmefen.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import my.ixmefen.game.GameTestBase;
import my.ixmefen.game.cef.CefManager;
import my.ixmefen.game.ui.widgets.ButtonPanel;
import my.ixmefen.game.ui.widgets.Keyboard;
import my.ixmefen.game.ui.widgets.Scoreboard;
import my.ixmefen.game.ui.widgets.VoiceSettings;

import org.junit.Before;
import org.junit.Test;

/** The hide rules of applyHidden: four independent reasons, with the dialog and CEF exceptions. */
public class HideRulesTest extends GameTestBase {

    @Before
    public void showEverything() {
        engine("setPlayerSpawned", true);
        engine("showButtonPanel", true);
        engine("showHud", true);
        engine("showVehicleHud", true);
        engine("showKeyHint", "Hint", 0);
        engine("showScoreboard", true);
        engine("setWantedLevel", 2);
        engine("showWantedLevel", true);
        engine("showDialog", 1, 0, "T", "M", "OK", "");
        // idle lets the dialog come up before any test begins.
        idle();
    }

    private void assertOverlays(boolean visible, boolean dialogVisible) {
        int v = visible ? View.VISIBLE : View.GONE;
        assertEquals(visible, ((ButtonPanel) widget("buttonPanel")).isVisible());
        assertEquals(v, GameTestBase.<ViewGroup>get(widget("binder"), "root").getVisibility());
        assertEquals(v, web(widget("hud")).getVisibility());
        assertEquals(v, web(widget("vehicleHud")).getVisibility());
        assertEquals(v, web(widget("keyHint")).getVisibility());
        assertEquals(visible, ((Scoreboard) widget("scoreboard")).isVisible());
        assertEquals(v, GameTestBase.<View>get(widget("wantedLevel"), "row").getVisibility());
        idle();
        assertEquals(dialogVisible ? View.VISIBLE : View.GONE, web(widget("dialog")).getVisibility());
    }

    @Test
    public void pauseHidesAllAndUnpauseRestores() {
        Keyboard keyboard = widget("keyboard");
        // Besides hiding everything, pause hides the open keyboard and pauses the CEF browsers.
        keyboard.show(true);
        engine("setPauseState", true);
        assertOverlays(false, false);
        assertFalse(keyboard.isVisible());
        assertTrue(CefManager.isPaused());
        engine("showWantedLevel", false);
        engine("setPauseState", false);
        // Unpausing brings back what is wanted, and the wanted level even after showWantedLevel(false).
        assertOverlays(true, true);
        assertFalse(CefManager.isPaused());
    }

    @Test
    public void voiceSettingsHideLikePauseAndPauseClosesThem() {
        VoiceSettings voice = widget("voiceSettings");
        engine("toggleVoiceSettings");
        assertTrue(voice.isOpen());
        // Open voice settings hide the overlays and the dialog and pause the browsers, just as
        // pause does.
        assertOverlays(false, false);
        assertTrue(CefManager.isPaused());
        // Pausing closes voice settings, so after unpausing nothing is left hiding the overlays.
        engine("setPauseState", true);
        assertFalse(voice.isOpen());
        engine("setPauseState", false);
        assertOverlays(true, true);
    }

    @Test
    public void freeCamKeepsDialogAndClosesVoiceSettings() {
        engine("toggleVoiceSettings");
        // Free cam closes voice settings and pauses the browsers but keeps the dialog visible.
        engine("setFreeCam", true);
        assertFalse(((VoiceSettings) widget("voiceSettings")).isOpen());
        assertOverlays(false, true);
        assertTrue(CefManager.isPaused());
        // Reasons are independent: ending the pause leaves free cam's hiding in place.
        engine("setPauseState", true);
        engine("setPauseState", false);
        assertOverlays(false, true);
        engine("setFreeCam", false);
        assertOverlays(true, true);
    }

    @Test
    public void phoneCamKeepsDialogAndBrowsers() {
        // Phone cam hides the overlays but keeps the dialog and leaves the browsers running.
        UI.setPhoneCam(true);
        assertOverlays(false, true);
        assertFalse(CefManager.isPaused());
        UI.setPhoneCam(false);
        assertOverlays(true, true);
    }
}
