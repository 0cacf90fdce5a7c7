package app.web.bridge;

import android.webkit.JavascriptInterface;

import androidx.fragment.app.t_2;

import app.launcher.handlers.TaskRunnable;
import my.ixmefen.launcher.ui.fragment.InformationPageFragment;
import strings.StringDecryptor;

/**
 * Methods called from page JavaScript. These calls arrive off the UI thread, so each one posts its
 * work with runOnUiThread. Each returns with nothing done when g() is null.
 */
public final class InfoJsBridge {
    public final InformationPageFragment fragment;

    public InfoJsBridge(InformationPageFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void onExit() {
        t_2 fragment = this.fragment;
        if (fragment.g() == null) {
            return;
        }
        fragment.I().runOnUiThread(new IntentLinkRunnable(this, 2));
    }

    @JavascriptInterface
    public void onPlay(String nick) {
        t_2 fragment = this.fragment;
        if (fragment.g() == null) {
            return;
        }
        // Null is replaced by a fixed string before the emptiness check. Whitespace-only input
        // trims to empty and takes the kind-3 path instead of starting play.
        String trimmed = nick == null ? StringDecryptor.decrypt(-55030569904244L) : nick.trim();
        if (trimmed.isEmpty()) {
            fragment.I().runOnUiThread(new IntentLinkRunnable(this, 3));
            return;
        }
        fragment.I().runOnUiThread(new InfoActionRunnable(this, trimmed, 1));
    }

    @JavascriptInterface
    public void onSettings() {
        t_2 fragment = this.fragment;
        if (fragment.g() == null) {
            return;
        }
        fragment.I().runOnUiThread(new TaskRunnable(4, fragment));
    }

    @JavascriptInterface
    public void openDiscord() {
        t_2 fragment = this.fragment;
        if (fragment.g() == null) {
            return;
        }
        fragment.I().runOnUiThread(new IntentLinkRunnable(this, 1));
    }

    @JavascriptInterface
    public void openTikTok() {
        t_2 fragment = this.fragment;
        if (fragment.g() == null) {
            return;
        }
        fragment.I().runOnUiThread(new IntentLinkRunnable(this, 0));
    }

    @JavascriptInterface
    public void openWebsite() {
        t_2 fragment = this.fragment;
        if (fragment.g() == null) {
            return;
        }
        fragment.I().runOnUiThread(new IntentLinkRunnable(this, 4));
    }

    @JavascriptInterface
    public void saveNick(String nick) {
        t_2 fragment = this.fragment;
        if (fragment.g() == null) {
            return;
        }
        // Unlike onPlay, an empty result is still saved. Only null is replaced, by a fixed string.
        String trimmed = nick != null ? nick.trim() : StringDecryptor.decrypt(-55026274936948L);
        fragment.I().runOnUiThread(new InfoActionRunnable(this, trimmed, 0));
    }
}
