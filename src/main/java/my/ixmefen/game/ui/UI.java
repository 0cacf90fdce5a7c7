/*
 * Connects a native game engine to the Android widget layer in both directions. Requests to change
 * what is shown go through small methods that post a task object or lambda to the activity's UI
 * thread, where the static run* methods act on the widgets. Widget listener callbacks go the other
 * way, turning taps, dialog answers and typed text into native calls. Four flags (game paused,
 * voice settings open, free camera, phone camera) are merged by applyHidden into what each widget
 * hides. The last constructed instance is kept statically for static entry points, and
 * initializeUI must run before most run* methods because they dereference widgets unchecked.
 */
package my.ixmefen.game.ui;

import callbacks.ScreenshotCallback;

import tasks.BooleanUiTask;
import tasks.IntUiTask;
import tasks.KeyHintTask;
import tasks.StringUiTask;

import tasks.UiTask;

import strings.StringDecryptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.MotionEvent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Objects;

import my.ixmefen.game.SAMP;
import my.ixmefen.game.Screenshot;
import my.ixmefen.game.SecureScreen;
import my.ixmefen.game.cef.CefManager;
import my.ixmefen.game.ui.widgets.Binder;
import my.ixmefen.game.ui.widgets.ButtonPanel;
import my.ixmefen.game.ui.widgets.DialogWebView;
import my.ixmefen.game.ui.widgets.HeightProvider;
import my.ixmefen.game.ui.widgets.HudWebView;
import my.ixmefen.game.ui.widgets.KeyHint;
import my.ixmefen.game.ui.widgets.Keyboard;
import my.ixmefen.game.ui.widgets.LoadingScreen;
import my.ixmefen.game.ui.widgets.PauseMenu;
import my.ixmefen.game.ui.widgets.Scoreboard;
import my.ixmefen.game.ui.widgets.VehicleHudWebView;
import my.ixmefen.game.ui.widgets.VoiceSettings;
import my.ixmefen.game.ui.widgets.WantedLevel;

/**
 * Implements every widget listener so one object receives all callbacks; initializeUI passes this
 * instance to each widget that takes a listener.
 */
public class UI implements ButtonPanel.Listener, Binder.Listener, DialogWebView.Listener,
        Scoreboard.Listener, Keyboard.Listener, HeightProvider.Listener, HudWebView.Listener,
        VoiceSettings.Listener {

    private final SAMP samp;

    /**
     * Set by the constructor and read by setPhoneCam; it stays null until a UI is constructed, and
     * each new construction replaces it.
     */
    private static UI current;
    private static final String TAG = StringDecryptor.decrypt(-19442470889588L);

    /**
     * Stays null until initializeUI, which is why onResumeEvent checks it before re-initialising.
     */
    private HeightProvider heightProvider = null;
    private ButtonPanel buttonPanel;
    private Binder binder;
    private VoiceSettings voiceSettings;
    private DialogWebView dialog;
    private Scoreboard scoreboard;
    private Keyboard keyboard;
    private LoadingScreen loadingScreen;
    private HudWebView hud;
    private VehicleHudWebView vehicleHud;
    private KeyHint keyHint;
    private WantedLevel wantedLevel;
    private PauseMenu pauseMenu;

    /**
     * Each flag is written only by a run* method or listener callback and then merged in
     * applyHidden; any one being true hides the gameplay widgets.
     */
    private boolean gamePaused = false;
    private boolean voiceSettingsOpen = false;
    private boolean freeCam = false;
    private boolean phoneCam = false;

    /**
     * Registering here rather than in initializeUI lets setPhoneCam queue work before the widgets
     * exist.
     */
    public UI(SAMP samp) {
        this.samp = samp;
        current = this;
    }

    /**
     * Builds all widgets in one pass and subscribes to keyboard height changes on the main view.
     */
    public void initializeUI() {
        heightProvider = new HeightProvider(samp)
                .init(samp.GetMainView())
                .setHeightListener(this);
        loadingScreen = new LoadingScreen(samp);
        hud = new HudWebView(samp, this);
        vehicleHud = new VehicleHudWebView(samp);
        keyHint = new KeyHint(samp);
        buttonPanel = new ButtonPanel(samp, this);
        binder = new Binder(samp, this);
        voiceSettings = new VoiceSettings(samp, this);
        dialog = new DialogWebView(samp, this);
        scoreboard = new Scoreboard(samp, this);
        keyboard = new Keyboard(samp, this);
        wantedLevel = new WantedLevel(samp);
        pauseMenu   = new PauseMenu(samp);

        // An int preference of 0, which is also what a missing key returns, queues the loading
        // screen and the wanted level to be shown; any other value leaves both untouched.
        SharedPreferences p = samp.getSharedPreferences(StringDecryptor.decrypt(-17621404756084L), Context.MODE_PRIVATE);
        if (p.getInt(StringDecryptor.decrypt(-17681534298228L), 0) == 0) {
            showLoadingScreen(true);
            showWantedLevel(true);
        }
    }

    /**
     * Re-attaches height tracking to the current main view after a resume; before initializeUI
     * there is nothing to re-attach.
     */
    public void onResumeEvent() {
        if (heightProvider != null) {
            heightProvider.init(samp.GetMainView());
        }
    }

    public void onTouchEvent(MotionEvent event) {
        if (keyboard != null) keyboard.onTouchEvent(event);
    }

    public void onWindowFocus() {
        if (pauseMenu != null) pauseMenu.refit();
    }

    @Override
    public void onHeightChanged(int availableHeight, int keyboardHeight) {
        if (keyboard != null) keyboard.onHeightChanged(keyboardHeight);
        // Keyboard heights under a sixth of the screen count as no inset. With heightPixels 1080
        // the limit is 180 (integer division): a 150 px keyboard gives inset 0, a 600 px one gives
        // 600. The Keyboard widget still gets the raw height.
        int inset = keyboardHeight < samp.getResources().getDisplayMetrics().heightPixels / 6 ? 0 : keyboardHeight;
        if (dialog != null) dialog.setImeInset(inset);
        if (binder != null) binder.setImeInset(inset);
        if (voiceSettings != null) voiceSettings.setImeInset(inset);
    }

    private void applyHidden() {
        // The dialog and the embedded browser use narrower conditions below: phone camera leaves
        // both active, and free camera leaves the dialog active.
        boolean hidden = gamePaused || voiceSettingsOpen || freeCam || phoneCam;
        buttonPanel.setPaused(hidden);
        binder.setPaused(hidden);
        hud.setPaused(hidden);
        vehicleHud.setPaused(hidden);
        keyHint.setPaused(hidden);
        scoreboard.setPaused(hidden);
        dialog.setPaused(gamePaused || voiceSettingsOpen);
        CefManager.setPaused(gamePaused || voiceSettingsOpen || freeCam);
        // The keyboard is closed when hiding but is not reopened on leaving hidden state, while
        // the wanted level is shown on every non-hidden pass, whatever showWantedLevel last set.
        if (hidden) {
            keyboard.show(false);
            wantedLevel.show(false);
        } else {
            wantedLevel.show(true);
        }
    }

    @Override
    public void _binderSend(String text) {
        // Binder text takes the same encoding and native path as typed keyboard text.
        _keyboardSend(text);
    }

    @Override
    public void _keyboardSend(String text) {
        // Starts as an empty array so that, if the charset name is unsupported, an empty payload
        // is sent instead of failing.
        byte[] data = new byte[0];
        try {
            data = text.getBytes(StringDecryptor.decrypt(-18905599977588L));
        } catch (UnsupportedEncodingException ignored) {
        }
        // An UnsatisfiedLinkError from an unbound native method is caught so a keyboard send
        // cannot crash the UI.
        try {
            keyboardSend(data);
        } catch (UnsatisfiedLinkError e) {
            StringDecryptor.decrypt(-18961434552436L);
            Objects.requireNonNull(e.getMessage());
        }
    }

    @Override
    public void _keyboardVisible(boolean visible) {
        // The browser layer, the button panel and the binder all track keyboard visibility from
        // this one callback.
        CefManager.setKeyboardOpen(visible);
        buttonPanel.setHiddenByKeyboard(visible);
        binder.setHiddenByKeyboard(visible);
    }

    // UI -> SAMP (native)
    @Override
    public void _sendButtonPanelKey(int keyId) {
        StringDecryptor.decrypt(-18403088803956L);
        StringDecryptor.decrypt(-18415973705844L);
        // Keys 10 and 12 are handled on the Java side and never reach native code; key 12 does
        // nothing at all when the boolean preference is false, and a missing preference counts as
        // true.
        if (keyId == 10) {
            samp.runOnUiThread(new UiTask(this, 4)); // binder.openEditor()
        } else if (keyId == 12) {
            SharedPreferences p = samp.getSharedPreferences(StringDecryptor.decrypt(-18523347888244L), Context.MODE_PRIVATE);
            if (p.getBoolean(StringDecryptor.decrypt(-18583477430388L), true)) {
                samp.runOnUiThread(new UiTask(this, 5)); // openVoiceSettings
            }
        } else {
            sendButtonPanelKey(keyId);
        }
    }

    private native void sendButtonPanelKey(int keyId);

    @Override
    public void onVoiceSettingsOpen(boolean open) {
        // The voice settings widget reports its own open and close here, so the flag follows the
        // widget instead of the requests sent to it.
        voiceSettingsOpen = open;
        applyHidden();
    }

    @Override
    public void _sendScoreboardClick(int playerId) {
        StringDecryptor.decrypt(-18776750958708L);
        StringDecryptor.decrypt(-18789635860596L);
        sendScoreboardClick(playerId);
    }

    private native void sendScoreboardClick(int playerId);

    @Override
    public void onDialogOverlayOpened() {
        // Only the browser layer is told about the dialog overlay; no flag here changes.
        CefManager.setDialogOpen(true);
    }

    @Override
    public void onDialogOverlayClosed() {
        CefManager.setDialogOpen(false);
    }

    @Override
    public void onHudWeaponClick() {
        // Same guard as in _keyboardSend: a missing native binding is swallowed.
        try {
            hudWeaponClick();
        } catch (UnsatisfiedLinkError e) {
            StringDecryptor.decrypt(-17969297107060L);
            Objects.requireNonNull(e.getMessage());
        }
    }

    @Override
    public void onDialogResponse(int dialogId, int button, int listItem, byte[] input) {
        StringDecryptor.decrypt(-18630722070644L);
        StringDecryptor.decrypt(-18643606972532L);
        StringDecryptor.decrypt(-18750981154932L);
        StringDecryptor.decrypt(-18759571089524L);
        StringDecryptor.decrypt(-18768161024116L);
        Arrays.toString(input);
        // The input bytes go to native code exactly as the dialog widget produced them, with no
        // re-encoding here.
        sendDialogResponse(dialogId, button, listItem, input);
    }

    private native void sendDialogResponse(int dialogId, int button, int listItem, byte[] input);

    private native void keyboardSend(byte[] data);

    private native void hudWeaponClick();

    /**
     * Public so code outside this class can report screenshot completion to native code.
     */
    public static void callNativeScreenshotDone(boolean success) {
        nativeScreenshotDone(success);
    }

    private static native void nativeScreenshotDone(boolean success);

    public void setSpectating(boolean spectating) {
        // The public setters below post to the UI thread instead of touching widgets, so they can
        // be called from any thread.
        samp.runOnUiThread(new BooleanUiTask(this, spectating, 7));
    }

    public void setPauseState(boolean paused) {
        samp.runOnUiThread(new BooleanUiTask(this, paused, 9));
    }

    public void setPlayerSpawned(boolean spawned) {
        samp.runOnUiThread(new BooleanUiTask(this, spawned, 10));
    }

    public void toggleVoiceSettings() {
        samp.runOnUiThread(new UiTask(this, 3));
    }

    public void showKeyboard(boolean visible) {
        StringDecryptor.decrypt(-18308599523444L);
        StringDecryptor.decrypt(-18321484425332L);
        samp.runOnUiThread(new BooleanUiTask(this, visible, 4));
    }

    public static void setPhoneCam(boolean on) {
        // Reads the static instance once into a local, so the null check and the post use the same
        // object; before any construction the call is a silent no-op.
        UI ui = current;
        if (ui == null) return;
        ui.samp.runOnUiThread(new BooleanUiTask(ui, on, 11));
    }

    public boolean isTextInputActive() {
        // Checks run from the on-screen keyboard to pause menu, with browser focus as the
        // fallback; the game pause flag and the scoreboard do not count here, unlike in
        // cursorReasons.
        if (keyboard != null && keyboard.isVisible()) return true;
        if (dialog != null && dialog.isShowing()) return true;
        if (voiceSettings != null && voiceSettings.isOpen()) return true;
        if (binder != null && binder.isEditing()) return true;
        if (pauseMenu != null && pauseMenu.isOpen()) return true;
        return CefManager.hasFocusedBrowser();
    }

    // Курсор нужен, пока есть хотя бы одна причина из cursorReasons().
    public boolean needsCursor() {
        // Tests the trimmed text from cursorReasons, so a reason counts only when its appended
        // label has non-whitespace text.
        return !cursorReasons().isEmpty();
    }

    public String cursorReasons() {
        // Labels are appended with no separator added here, in a fixed order, and trim strips
        // outer whitespace from the joined result.
        StringBuilder b = new StringBuilder();
        if (gamePaused) b.append(StringDecryptor.decrypt(-17737368873076L));
        if (pauseMenu != null && pauseMenu.isOpen()) b.append(StringDecryptor.decrypt(-17767433644148L));
        if (keyboard != null && keyboard.isVisible()) b.append(StringDecryptor.decrypt(-17793203447924L));
        if (dialog != null && dialog.isShowing()) b.append(StringDecryptor.decrypt(-17818973251700L));
        if (voiceSettings != null && voiceSettings.isOpen()) b.append(StringDecryptor.decrypt(-17853332990068L));
        if (binder != null && binder.isEditing()) b.append(StringDecryptor.decrypt(-17883397761140L));
        if (scoreboard != null && scoreboard.isVisible()) b.append(StringDecryptor.decrypt(-17917757499508L));
        if (CefManager.hasFocusedBrowser()) b.append(StringDecryptor.decrypt(-17947822270580L));
        return b.toString().trim();
    }

    // true — клавишу обработал открытый диалог.
    public boolean dialogKey(int keyCode, int action) {
        // Short-circuits to false when the dialog does not exist or is not showing; otherwise the
        // dialog's own handler decides.
        return dialog != null && dialog.isShowing() && dialog.handleHardwareKey(keyCode, action);
    }

    public void onBackPressed() {
        // Only the first matching case handles back, in priority order: pause menu, browser, voice
        // settings, binder editor, keyboard; an open dialog is not in this chain, and with none
        // open nothing happens.
        if (pauseMenu != null && pauseMenu.isOpen()) {
            pauseMenu.back();
        } else if (CefManager.onBackPressed()) {
            return;
        } else if (voiceSettings != null && voiceSettings.isOpen()) {
            voiceSettings.close();
        } else if (binder != null && binder.isEditing()) {
            binder.closeEditor();
        } else if (keyboard != null && keyboard.isVisible()) {
            // Goes through showKeyboard, so the keyboard is closed by a posted task rather than
            // immediately.
            showKeyboard(false);
        }
    }

    public void exitGame() {
        // IllegalStateException from getInstance, such as when Firebase has not been initialised,
        // is ignored so exiting never depends on Crashlytics.
        try {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
        } catch (IllegalStateException ignored) {
        }
        // Finishes the activity and removes its task from recents, then System.exit ends the whole
        // process, including native threads.
        samp.finishAndRemoveTask();
        System.exit(0);
    }

    private void showPause(String menu) {
        // The private request methods from here on only post a task; the matching run* method does
        // the widget work later on the UI thread.
        samp.runOnUiThread(new StringUiTask(this, menu, 1));
    }

    private void hidePause() {
        samp.runOnUiThread(new UiTask(this, 2)); // hidePause -> pauseMenu.hide()
    }

    private void pauseExec(String cmd) {
        samp.runOnUiThread(new StringUiTask(this, cmd, 0));
    }

    private void showButtonPanel(boolean show) {
        samp.runOnUiThread(new BooleanUiTask(this, show, 5));
    }

    private void showKeyHint(String title, int pos) {
        samp.runOnUiThread(new KeyHintTask(this, title, pos, 0));
    }

    private void hideKeyHint() {
        samp.runOnUiThread(new UiTask(this, 0));
    }

    private void showScoreboard(boolean show) {
        StringDecryptor.decrypt(-18102441093236L);
        StringDecryptor.decrypt(-18115325995124L);
        samp.runOnUiThread(new BooleanUiTask(this, show, 3));
    }

    private void updateScoreboard(String data) {
        samp.runOnUiThread(new StringUiTask(this, data, 2));
    }

    /**
     * Unlike its siblings this does not post to the UI thread: dialog.show runs on the caller's
     * thread, and it throws if called before initializeUI.
     */
    private void showDialog(int id, int style, String title, String text, String leftButton, String rightButton) {
        StringDecryptor.decrypt(-17982182008948L);
        StringDecryptor.decrypt(-17995066910836L);
        StringDecryptor.decrypt(-18068081354868L);
        StringDecryptor.decrypt(-18076671289460L);
        StringDecryptor.decrypt(-18085261224052L);
        StringDecryptor.decrypt(-18093851158644L);
        dialog.show(id, style, title, text, leftButton, rightButton);
    }

    private void showWantedLevel(boolean show) {
        samp.runOnUiThread(new BooleanUiTask(this, show, 0));
    }

    private void setWantedLevel(int level) {
        StringDecryptor.decrypt(-18205520308340L);
        StringDecryptor.decrypt(-18218405210228L);
        // IntUiTask takes the value and the code before the UI instance, the reverse of the other
        // task constructors.
        samp.runOnUiThread(new IntUiTask(level, 0, this));
    }

    private void updateVehicleHud(float hp, float power, float lightsHp, float doorState) {
        // The lambda captures the four values at call time, so each queued update carries its own
        // snapshot.
        samp.runOnUiThread(() -> vehicleHud.update(hp, power, lightsHp, doorState));
    }

    private void updateHud(float hp, float armor, int weapon, int ammo) {
        samp.runOnUiThread(() -> hud.update(hp, armor, weapon, ammo));
    }

    private void showHud(boolean show) {
        samp.runOnUiThread(new BooleanUiTask(this, show, 8)); // showHud -> hud.show()
    }

    private void showVehicleHud(boolean show) {
        samp.runOnUiThread(new BooleanUiTask(this, show, 6)); // showVehicleHud
    }

    private void showLoadingScreen(boolean show) {
        samp.runOnUiThread(new BooleanUiTask(this, show, 1));
    }

    private void setFreeCam(boolean on) {
        samp.runOnUiThread(new BooleanUiTask(this, on, 2));
    }

    private void takeScreenshot() {
        samp.runOnUiThread(new UiTask(this, 1)); // takeScreenshot
    }

    // =====================================================================
    // Методы, выполняемые на UI-потоке текущей Activity.
    // =====================================================================

    public static void runShowLoadingScreen(UI ui, boolean show) {
        // Every run* method expects a non-null ui and, unless it checks for itself, widgets
        // already built by initializeUI.
        ui.loadingScreen.show(show);
    }

    public static void runSetPauseState(UI ui, boolean paused) {
        ui.gamePaused = paused;
        // Voice settings are closed before applyHidden so they do not stay open behind the pause
        // state.
        if (paused) ui.voiceSettings.close();
        ui.applyHidden();
    }

    public static void runSetPlayerSpawned(UI ui, boolean spawned) {
        // One spawn state feeds both the SecureScreen helper and the binder.
        SecureScreen.setSpawned(ui.samp, spawned);
        ui.binder.setSpawned(spawned);
    }

    public static void runSetSpectating(UI ui, boolean spectating) {
        SecureScreen.setSpectating(ui.samp, spectating);
    }

    public static void runToggleVoiceSettings(UI ui) {
        // Closing ignores the preference; only opening requires it to be true, with a missing key
        // counting as true.
        if (ui.voiceSettings == null) return;
        if (ui.voiceSettings.isOpen()) {
            ui.voiceSettings.close();
        } else {
            SharedPreferences p = ui.samp.getSharedPreferences(StringDecryptor.decrypt(-19335096707188L), Context.MODE_PRIVATE);
            if (p.getBoolean(StringDecryptor.decrypt(-19395226249332L), true)) ui.voiceSettings.open();
        }
    }

    public static void runOpenVoiceSettings(UI ui) {
        // No preference check here, since _sendButtonPanelKey checks it before queuing this.
        ui.voiceSettings.open();
    }

    public static void runTakeScreenshot(UI ui) {
        // API level 29 and up takes the screenshot directly; older versions need a runtime
        // permission first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // На Android 10+ разрешение не запрашивается
            Screenshot.take(ui.samp, ui.samp.GetMainView(), new ScreenshotCallback(3));
        } else {
            int perm = ui.samp.checkSelfPermission(StringDecryptor.decrypt(-18974319454324L));
            if (perm == PackageManager.PERMISSION_GRANTED) {
                Screenshot.take(ui.samp, ui.samp.GetMainView(), new ScreenshotCallback(3));
            } else {
                // Request code 92 is the request id passed to the system; this method does not
                // take the screenshot after a later grant, and native code is told at once that
                // this attempt failed.
                ui.samp.requestPermissions(new String[]{StringDecryptor.decrypt(-19154708080756L)},
                        92);
                callNativeScreenshotDone(false);
            }
        }
    }

    public static void runOpenEditor(UI ui) {
        // Posted from _sendButtonPanelKey for key 10.
        ui.binder.openEditor();
    }

    public static void runShowKeyboard(UI ui, boolean show) { ui.keyboard.show(show); }

    public static void runShowKeyHint(UI ui, String title, int pos) { ui.keyHint.show(title, pos); }

    public static void runHideKeyHint(UI ui) { ui.keyHint.hide(); }

    public static void runShowPause(UI ui, String menu) {
        // Closes the on-screen keyboard first so it does not stay over the pause menu.
        if (ui.keyboard != null && ui.keyboard.isVisible()) ui.keyboard.show(false);
        ui.pauseMenu.show(menu);
    }

    public static void runHidePause(UI ui) { ui.pauseMenu.hide(); }

    public static void runPauseExec(UI ui, String cmd) { ui.pauseMenu.exec(cmd); }

    public static void runShowScoreboard(UI ui, boolean show) { ui.scoreboard.show(show); }

    public static void runUpdateScoreboard(UI ui, String json) { ui.scoreboard.update(json); }

    public static void runShowButtonPanel(UI ui, boolean show) {
        // The button panel and the binder are always shown or hidden together, and hiding them
        // also closes voice settings.
        ui.buttonPanel.show(show);
        ui.binder.show(show);
        if (!show) ui.voiceSettings.close();
    }

    public static void runShowWantedLevel(UI ui, boolean show) { ui.wantedLevel.show(show); }

    public static void runSetWantedLevel(UI ui, int level) { ui.wantedLevel.setLevel(level); }

    public static void runSetFreeCam(UI ui, boolean on) {
        ui.freeCam = on;
        // Turning free camera on closes voice settings; turning it off does not reopen them.
        if (on) ui.voiceSettings.close();
        ui.applyHidden();
    }

    public static void runSetPhoneCam(UI ui, boolean on) {
        // The flag is stored even before the widgets exist, so the next applyHidden after
        // initializeUI takes it into account.
        ui.phoneCam = on;
        if (ui.buttonPanel != null) ui.applyHidden(); // до initializeUI виджетов ещё нет
    }

    public static void runShowHud(UI ui, boolean show) { ui.hud.show(show); }

    public static void runShowVehicleHud(UI ui, boolean show) { ui.vehicleHud.show(show); }
}
