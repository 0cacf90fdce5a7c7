package app.web.bridge;

import android.webkit.JavascriptInterface;

import androidx.fragment.app.t_2;

import tasks.KeyHintTask;
import my.ixmefen.launcher.ui.fragment.SettingsPageFragment;
import strings.StringDecryptor;

/**
 * JavaScript bridge for the settings page. Calls arrive off the UI thread. Each returns with no
 * effect when g() is null, and otherwise posts its work to the UI thread, except showChangelog.
 */
public final class SettingsJsBridge {
    public final SettingsPageFragment fragment;

    public SettingsJsBridge(SettingsPageFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void onBack() {
        t_2 fragment = this.fragment;
        if (fragment.g() == null) {
            return;
        }
        fragment.I().runOnUiThread(new SettingsActionRunnable(this, 2));
    }

    @JavascriptInterface
    public void restoreDefaults() {
        t_2 fragment = this.fragment;
        if (fragment.g() == null) {
            return;
        }
        fragment.I().runOnUiThread(new SettingsActionRunnable(this, 0));
    }

    @JavascriptInterface
    public void saveBoolean(String key, boolean value) {
        t_2 fragment = this.fragment;
        // Null keys are dropped. Any other key string from the page is passed on as given.
        if (fragment.g() != null && key != null) {
            fragment.I().runOnUiThread(new SettingsSaveRunnable(this, key, value));
        }
    }

    @JavascriptInterface
    public void saveFloat(String key, float value) {
        t_2 fragment = this.fragment;
        if (fragment.g() != null && key != null) {
            fragment.I().runOnUiThread(new SaveFloatRunnable(this, key, value));
        }
    }

    @JavascriptInterface
    public void saveInt(String key, int value) {
        t_2 fragment = this.fragment;
        if (fragment.g() != null && key != null) {
            fragment.I().runOnUiThread(new KeyHintTask(this, key, value, 1));
        }
    }

    @JavascriptInterface
    public void setFilesType(String filesType) {
        t_2 fragment = this.fragment;
        // Only the two accepted values pass. Anything else, including null, is ignored with no
        // feedback.
        if (fragment.g() != null && (StringDecryptor.decrypt(-58775781386356L).equals(filesType) || StringDecryptor.decrypt(-58797256222836L).equals(filesType))) {
            fragment.I().runOnUiThread(new FilesTypeRunnable(this, filesType, 1));
        }
    }

    @JavascriptInterface
    public void setModifyFiles(boolean enabled) {
        t_2 fragment = this.fragment;
        if (fragment.g() == null) {
            return;
        }
        fragment.I().runOnUiThread(new SettingsModifyRunnable(this, enabled, 0));
    }

    @JavascriptInterface
    public void showChangelog() {
        if (this.fragment.g() == null) {
            return;
        }
        // Not posted to the UI thread, because the task blocks on fetchUrl. It posts its own
        // dialog back to the UI thread when done.
        new Thread(new SettingsActionRunnable(this, 1), StringDecryptor.decrypt(-58818731059316L)).start();
    }
}
