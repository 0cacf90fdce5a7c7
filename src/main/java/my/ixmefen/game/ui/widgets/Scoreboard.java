/*
 * Shows the scoreboard HTML page in a transparent full-screen WebView over the activity content.
 * Readiness is not taken from a page-finished callback: the page itself calls Bridge.ready, which
 * replays the latest JSON passed to update. Before that, only the newest JSON is kept. Visibility
 * is wanted && !paused, recomputed by show and setPaused. The page sends row picks and closes back
 * through Listener, with -1 meaning close.
 */
package my.ixmefen.game.ui.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONObject;

import strings.StringDecryptor;
import views.WebViewHelper;
import chrome.ChromeClient;

// scoreboard webview. The page reports it is ready through the js bridge;
// the latest json is pushed to it from then on.
public class Scoreboard {
    public interface Listener {
        void _sendScoreboardClick(int index);
    }

    private static final String PAGE = StringDecryptor.decrypt(-29458334623860L);
    private final Activity activity;
    private final Listener listener;
    private final WebView webView;
    private boolean pageReady = false;
    /**
     * What the game last asked for through show; it survives pauses, so setPaused(false) restores
     * it.
     */
    private boolean wanted = false;
    private boolean paused = false;
    /**
     * Latest JSON from update. It is kept even after being pushed, so onReady can replay it, and
     * each call overwrites the previous value.
     */
    private String pendingJson = null;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public Scoreboard(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;

        webView = new WebView(activity);
        WebViewHelper.prepare(webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.setWebChromeClient(new ChromeClient());
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setAllowFileAccess(true);
        s.setSupportZoom(false);
        s.setTextZoom(100);
        // The page reaches Bridge under this name, including ready(), which is the only thing that
        // sets pageReady.
        webView.addJavascriptInterface(new Bridge(), StringDecryptor.decrypt(-28758254954612L));
        activity.addContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(StringDecryptor.decrypt(-28792614692980L));

        // Hidden until applyVisibility shows it; the page loads in the meantime.
        webView.setVisibility(View.GONE);
    }

    public void update(String json) {
        pendingJson = json;
        if (pageReady) {
            // JSONObject.quote turns the JSON into a JS string literal, so the page receives the
            // text and quotes inside it can't break the script.
            call(StringDecryptor.decrypt(-29196341618804L) + JSONObject.quote(json) + StringDecryptor.decrypt(-29393910114420L));
        }
    }

    private void call(String script) {
        webView.evaluateJavascript(script, null);
    }

    public boolean isVisible() {
        return webView.getVisibility() == View.VISIBLE;
    }

    /** Hides the board while paused without forgetting whether it is wanted. */
    public void setPaused(boolean paused) {
        this.paused = paused;
        applyVisibility();
    }

    // whether the game wants the board; it is shown only while not paused.
    public void show(boolean visible) {
        wanted = visible;
        applyVisibility();
    }

    private void applyVisibility() {
        // For example, wanted true and paused true gives hidden; once paused turns false the board
        // returns without another show call.
        boolean show = wanted && !paused;
        // The keyboard is dismissed before hiding so it isn't left up for a view that is gone.
        if (!show) hideIme();
        WebViewHelper.setVisible(webView, show);
        if (show) {
            webView.bringToFront();
            // Runs on every show, including repeated shows while the board is already visible.
            call(StringDecryptor.decrypt(-28968708352116L));
        }
    }

    void hideIme() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecryptor.decrypt(-29402500049012L));
        // Without a window token the view isn't attached, so there is no keyboard window to hide.
        if (imm != null && webView.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
        }
    }

    public class Bridge {
        private Bridge() {}

        @JavascriptInterface
        public void pick(int id) {
            // pick and close call the listener directly on the bridge's background thread, not the
            // UI thread; close sends -1.
            listener._sendScoreboardClick(id);
        }

        @JavascriptInterface
        public void close() {
            listener._sendScoreboardClick(-1);
        }

        @JavascriptInterface
        public void ready() {
            // Hops to the UI thread, because onReady sets pageReady and evaluates JS on the
            // webview.
            activity.runOnUiThread(this::onReady);
        }

        private void onReady() {
            pageReady = true;
            if (pendingJson != null) update(pendingJson);
        }

        @JavascriptInterface
        public void vibrate() {
            activity.runOnUiThread(this::onVibrate);
        }

        private void onVibrate() {
            webView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        }

        @JavascriptInterface
        public void requestIme() {
            activity.runOnUiThread(this::onRequestIme);
        }

        private void onRequestIme() {
            // Focus comes first so the soft keyboard has a target view.
            webView.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecryptor.decrypt(-28702420379764L));
            if (imm != null) imm.showSoftInput(webView, InputMethodManager.SHOW_IMPLICIT);
        }

        @JavascriptInterface
        public void hideIme() {
            activity.runOnUiThread(() -> Scoreboard.this.hideIme());
        }
    }
}
