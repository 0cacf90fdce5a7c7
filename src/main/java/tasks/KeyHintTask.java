package tasks;

import app.web.bridge.SettingsJsBridge;

import my.ixmefen.game.ui.UI;
import my.ixmefen.launcher.ui.fragment.SettingsPageFragment;

/**
 * A text and a number handed to the UI thread: kind 0 shows the in-game key hint,
 * kind 1 stores an int setting from the settings page and applies the settings.
 */
public final class KeyHintTask implements Runnable {
    public final Object owner;
    public final String text;
    public final int value;
    public final int kind;

    public KeyHintTask(Object owner, String text, int value, int kind) {
        this.owner = owner;
        this.text = text;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            UI.runShowKeyHint((UI) owner, text, value);
            return;
        }
        SettingsPageFragment fragment = ((SettingsJsBridge) owner).fragment;
        fragment.preferences.edit().putInt(text, value).apply();
        SettingsPageFragment.openSystemSettings(fragment);
    }
}
