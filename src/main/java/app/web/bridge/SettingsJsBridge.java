/*
 * Turns each settings-page JavaScript call into a Runnable. Back, reset and changelog go to
 * SettingsActionRunnable kinds 2, 0 and 1. Typed saves go to SettingsSaveRunnable,
 * SaveFloatRunnable and KeyHintTask kind 1. A files-type change goes to FilesTypeRunnable kind 1,
 * and the modify-files toggle goes to SettingsModifyRunnable kind 0.
 */
package app.web.bridge;

import android.webkit.JavascriptInterface;

import tasks.KeyHintTask;
import my.ixmefen.launcher.ui.fragment.SettingsPageFragment;
import strings.StringDecryptor;

/**
 * JavaScript bridge for the settings page. Calls arrive off the UI thread. Each returns with no
 * effect when getActivity() is null, and otherwise posts its work to the UI thread, except showChangelog.
 */
public final class SettingsJsBridge {
    public final SettingsPageFragment fragment;

    public SettingsJsBridge(SettingsPageFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void onBack() {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.requireActivity().runOnUiThread(new SettingsActionRunnable(this, 2));
    }

    @JavascriptInterface
    public void restoreDefaults() {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.requireActivity().runOnUiThread(new SettingsActionRunnable(this, 0));
    }

    @JavascriptInterface
    public void saveBoolean(String key, boolean value) {
        // saveBoolean, saveFloat and saveInt ignore calls with a null key; for booleans the key
        // becomes the preference name in SettingsSaveRunnable.
        if (fragment.getActivity() != null && key != null) {
            fragment.requireActivity().runOnUiThread(new SettingsSaveRunnable(this, key, value));
        }
    }

    @JavascriptInterface
    public void saveFloat(String key, float value) {
        if (fragment.getActivity() != null && key != null) {
            fragment.requireActivity().runOnUiThread(new SaveFloatRunnable(this, key, value));
        }
    }

    @JavascriptInterface
    public void saveInt(String key, int value) {
        if (fragment.getActivity() != null && key != null) {
            fragment.requireActivity().runOnUiThread(new KeyHintTask(this, key, value, 1));
        }
    }

    @JavascriptInterface
    public void setFilesType(String filesType) {
        // Any value other than the two accepted strings, null included, is ignored with no dialog;
        // only a match reaches the confirm dialog and restart.
        if (fragment.getActivity() != null && (StringDecryptor.decrypt(-58775781386356L).equals(filesType) || StringDecryptor.decrypt(-58797256222836L).equals(filesType))) {
            fragment.requireActivity().runOnUiThread(new FilesTypeRunnable(this, filesType, 1));
        }
    }

    @JavascriptInterface
    public void setModifyFiles(boolean enabled) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.requireActivity().runOnUiThread(new SettingsModifyRunnable(this, enabled, 0));
    }

    @JavascriptInterface
    public void showChangelog() {
        if (this.fragment.getActivity() == null) {
            return;
        }
        // The work runs on a new named thread rather than the UI thread, because kind 1 does a
        // blocking fetch and then posts its own UI work.
        new Thread(new SettingsActionRunnable(this, 1), StringDecryptor.decrypt(-58818731059316L)).start();
    }
}
