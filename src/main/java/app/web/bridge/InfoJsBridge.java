/*
 * Exposes the information page's JavaScript calls and turns each one into a Runnable for the UI
 * thread. Link and exit actions go to IntentLinkRunnable by kind: TikTok 0, Discord 1, exit 2,
 * empty nick 3, website 4. Saving the nick and playing go to InfoActionRunnable, and settings goes
 * to TaskRunnable kind 4.
 */
package app.web.bridge;

import android.webkit.JavascriptInterface;

import app.launcher.handlers.TaskRunnable;
import my.ixmefen.launcher.ui.fragment.InformationPageFragment;
import strings.StringDecryptor;

/**
 * Methods called from page JavaScript. These calls arrive off the UI thread, so each one posts its
 * work with runOnUiThread. Each returns with nothing done when getActivity() is null.
 */
public final class InfoJsBridge {
    public final InformationPageFragment fragment;

    public InfoJsBridge(InformationPageFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void onExit() {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.requireActivity().runOnUiThread(new IntentLinkRunnable(this, 2));
    }

    @JavascriptInterface
    public void onPlay(String nick) {
        if (fragment.getActivity() == null) {
            return;
        }
        // A null nick is replaced by a fallback string, and the trimmed result picks the path. For
        // example, "  " trims to "", so IntentLinkRunnable kind 3 runs instead of play.
        String trimmed = nick == null ? StringDecryptor.decrypt(-55030569904244L) : nick.trim();
        if (trimmed.isEmpty()) {
            fragment.requireActivity().runOnUiThread(new IntentLinkRunnable(this, 3));
            return;
        }
        fragment.requireActivity().runOnUiThread(new InfoActionRunnable(this, trimmed, 1));
    }

    @JavascriptInterface
    public void onSettings() {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.requireActivity().runOnUiThread(new TaskRunnable(4, fragment));
    }

    @JavascriptInterface
    public void openDiscord() {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.requireActivity().runOnUiThread(new IntentLinkRunnable(this, 1));
    }

    @JavascriptInterface
    public void openTikTok() {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.requireActivity().runOnUiThread(new IntentLinkRunnable(this, 0));
    }

    @JavascriptInterface
    public void openWebsite() {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.requireActivity().runOnUiThread(new IntentLinkRunnable(this, 4));
    }

    @JavascriptInterface
    public void saveNick(String nick) {
        if (fragment.getActivity() == null) {
            return;
        }
        // Unlike onPlay, a nick that is empty after trimming is still saved; only null is replaced
        // by a fallback string.
        String trimmed = nick != null ? nick.trim() : StringDecryptor.decrypt(-55026274936948L);
        fragment.requireActivity().runOnUiThread(new InfoActionRunnable(this, trimmed, 0));
    }
}
