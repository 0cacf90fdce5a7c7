/*
 * Hosts a small WebView page as an overlay; the page draws the buttons, sends key codes through
 * the bridge to the Listener, and sets its own size in dp through resize. The panel is shown only
 * while wanted, not paused and not hidden by the keyboard. It is placed at fixed fractions of
 * root's size each time it becomes visible and whenever root changes size.
 */
package my.ixmefen.game.ui.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import chrome.ChromeClient;
import strings.StringDecryptor;
import views.WebViewHelper;

/**
 * Overlay host for the button panel page.
 *
 * Layout and button handling live in the page. It reports key presses through
 * {@link Bridge#press}, which are passed on to {@link Listener#_sendButtonPanelKey}, and
 * tells this class its size through {@link Bridge#resize}.
 */
public class ButtonPanel {

    /**
     * press calls this straight from the bridge call, without moving to the UI thread, so
     * implementations cannot rely on running on the UI thread.
     */
    public interface Listener { void _sendButtonPanelKey(int keyCode); }

    private static final String PAGE = StringDecryptor.decrypt(-21156162840692L);

    // Panel position as a fraction of the root's width and height.
    private static final float LEFT_PERCENT = 0.012f;
    /**
     * A root of 1000 by 600 pixels puts the panel's top-left corner at 12, 201.
     */
    private static final float TOP_PERCENT = 0.335f;

    private final Activity activity;
    private final Listener listener;
    private final FrameLayout root;
    private final WebView webView;

    private boolean wanted = false;
    private boolean paused = false;
    private boolean hiddenByKeyboard = false;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public ButtonPanel(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;

        root = new FrameLayout(activity);
        activity.addContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webView = new WebView(activity);
        WebViewHelper.prepare(webView);
        webView.setBackgroundColor(0x00000000);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setWebChromeClient(new ChromeClient());
        WebSettings set = webView.getSettings();
        set.setJavaScriptEnabled(true);
        set.setAllowFileAccess(true);
        set.setSupportZoom(false);
        set.setTextZoom(100);
        webView.addJavascriptInterface(new Bridge(), StringDecryptor.decrypt(-20941414475892L));
        // Initial 60dp square; the page sets its real size through resize().
        int seed = dp(60);
        // The WebView starts as a 60dp square; the page's resize call replaces both sides.
        root.addView(webView, new FrameLayout.LayoutParams(seed, seed));

        root.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (r - l == or - ol && b - t == ob - ot) return;
            // Posted so the margins change after the layout pass that reported the new size.
            root.post(this::updatePosition);
        });

        webView.loadUrl(StringDecryptor.decrypt(-20975774214260L));
        // Starts hidden until show(true) is called with no pause and no keyboard in the way.
        root.setVisibility(View.GONE);
    }

    // ── visibility & placement ──────────────────────────────────────────────

    public boolean isVisible() { return root.getVisibility() == View.VISIBLE; }

    public void show(boolean show) {
        wanted = show;
        applyVisibility();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        applyVisibility();
    }

    public void setHiddenByKeyboard(boolean hidden) {
        hiddenByKeyboard = hidden;
        applyVisibility();
    }

    private void applyVisibility() {
        root.setVisibility(wanted && !paused && !hiddenByKeyboard ? View.VISIBLE : View.GONE);
        // The position is refreshed whenever the panel becomes visible, since the layout listener
        // only reacts to size changes.
        if (isVisible()) updatePosition();
    }

    void updatePosition() {
        int w = root.getWidth(), h = root.getHeight();
        // Skipped until root has been laid out with a real size.
        if (w == 0 || h == 0) return;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) webView.getLayoutParams();
        // Margins are truncated to whole pixels, so 0.012 of a 1000-pixel width gives 12.
        lp.leftMargin = (int) (w * LEFT_PERCENT);
        lp.topMargin = (int) (h * TOP_PERCENT);
        webView.setLayoutParams(lp);
    }

    private int dp(float v) { return Math.round(v * activity.getResources().getDisplayMetrics().density); }

    // ── JS bridge (only the page calls these) ───────────────────────────────

    public class Bridge {
        private Bridge() {}

        @JavascriptInterface
        public void press(int keyCode) {
            // The key code goes straight through with no checks, on the bridge's thread.
            listener._sendButtonPanelKey(keyCode);
        }

        @JavascriptInterface
        public void vibrate() {
            activity.runOnUiThread(() -> webView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP));
        }

        @JavascriptInterface
        public void resize(float w, float h) {
            activity.runOnUiThread(() -> {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) webView.getLayoutParams();
                // Page sizes are in dp and are rounded to pixels; w=48.5 at density 2 gives 97.
                lp.width = dp(w);
                lp.height = dp(h);
                webView.setLayoutParams(lp);
            });
        }

        // Read from the preferences on every call, so the page sees the current setting.
        @JavascriptInterface
        public boolean voiceEnabled() {
            // Defaults to true when the setting has never been stored.
            return activity.getSharedPreferences(StringDecryptor.decrypt(-20834040293492L), Context.MODE_PRIVATE)
                    .getBoolean(StringDecryptor.decrypt(-20894169835636L), true);
        }
    }
}
