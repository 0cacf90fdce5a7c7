package app.web.bridge;

import my.ixmefen.launcher.ui.fragment.SettingsPageFragment;

/**
 * Posted to the UI thread by SettingsJsBridge.saveFloat: stores the value under the page's key,
 * then applies the settings.
 */
public final class SaveFloatRunnable implements Runnable {
    public final SettingsJsBridge owner;
    public final String key;
    public final float value;

    public SaveFloatRunnable(SettingsJsBridge owner, String key, float value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        SettingsPageFragment fragment = owner.fragment;
        fragment.preferences.edit().putFloat(key, value).apply();
        SettingsPageFragment.openSystemSettings(fragment);
    }
}
