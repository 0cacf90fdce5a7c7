/*
 * Draws a heads-up display in a transparent WebView pinned to the top-right corner of the activity
 * and pushes player stats into the page by running JavaScript. The page calls back through a
 * bridge to report that it is ready, to ask for a new size and to report weapon taps, and each
 * callback is handled on the UI thread. Stats passed to update are cached, and push sends nothing
 * until the page is ready, so onReady sends the latest values. The view is visible only while it
 * is wanted and not paused.
 */
package my.ixmefen.game.ui.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.Locale;

import chrome.ChromeClient;
import views.WebViewHelper;
import strings.StringDecryptor;

public class HudWebView {

    private static final String PAGE = StringDecryptor.decrypt(-21955026757748L);

    private final Activity activity;
    private final WebView webView;
    private final Listener listener;

    /**
     * Gates every stats script, and only the page's ready callback sets it.
     */
    private boolean pageReady = false;
    private boolean wanted = false;
    private boolean paused = false;
    /**
     * These defaults are what the first push sends if update was never called.
     */
    private float health = 100f, armor = 0f;
    private int money = 0, weapon = 0;

    /**
     * screenFactor divides the screen's short side by this, so a 720 dp short side gives 2.0.
     */
    private static final float REFERENCE_SHORT_SIDE_DP = 360f;

    public interface Listener {
        void onHudWeaponClick();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public HudWebView(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;

        FrameLayout root = new FrameLayout(activity);
        activity.addContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webView = new WebView(activity);
        WebViewHelper.prepare(webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setWebChromeClient(new ChromeClient());

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);
        settings.setTextZoom(100);
        webView.addJavascriptInterface(new Bridge(), StringDecryptor.decrypt(-21486875322484L));

        // The starting size of 200 by 120 dp holds until the page calls resize.
        int w = dp(200), h = dp(120);
        root.addView(webView, new FrameLayout.LayoutParams(w, h, Gravity.TOP | Gravity.END));
        webView.loadUrl(StringDecryptor.decrypt(-21534119962740L));
        // Starts hidden, and only applyVisibility makes it visible.
        webView.setVisibility(View.GONE);
    }

    private int dp(float v) {
        // Rounds dp to pixels, so 200 dp at density 2.75 gives 550 px.
        return Math.round(v * activity.getResources().getDisplayMetrics().density);
    }

    public class Bridge {
        /**
         * JavascriptInterface methods run on a WebView background thread, so each one hands off to
         * the UI thread before it touches views or fields.
         */
        @JavascriptInterface public void ready() { activity.runOnUiThread(this::onReady); }
        @JavascriptInterface public void resize(float w, float h) {
            activity.runOnUiThread(() -> onResize(w, h));
        }
        @JavascriptInterface public void weaponClick() {
            activity.runOnUiThread(this::onWeaponClick);
        }

        private void onReady() {
            pageReady = true;
            // The scale factor goes to the page before the first stats push, and Locale.US keeps a
            // period as the decimal separator.
            webView.evaluateJavascript(
                    String.format(Locale.US, StringDecryptor.decrypt(-21336551467124L), screenFactor()), null);
            push();
        }

        private void onResize(float w, float h) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) webView.getLayoutParams();
            // The floor of one pixel keeps a zero or negative size from the page from collapsing
            // the view.
            p.width = Math.max(1, dp(w));
            p.height = Math.max(1, dp(h));
            webView.setLayoutParams(p);
        }

        private void onWeaponClick() {
            webView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
            listener.onHudWeaponClick();
        }
    }

    private float screenFactor() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        float shortDp = Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
        // With a 1080 px short side at density 3 this is 360 dp, giving 1.0, and a non-positive
        // size falls back to 1.
        return shortDp > 0 ? shortDp / REFERENCE_SHORT_SIDE_DP : 1f;
    }

    private void applyVisibility() {
        // Shown only when show(true) was called and the view is not paused.
        WebViewHelper.setVisible(webView, wanted && !paused);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        applyVisibility();
    }

    public void show(boolean show) {
        wanted = show;
        applyVisibility();
    }

    public void update(float health, float armor, int money, int weaponId) {
        this.health = health;
        this.armor = armor;
        this.money = money;
        this.weapon = weaponId;
        // Before the page is ready these values are only stored, and onReady sends them later.
        push();
    }

    private void push() {
        if (!pageReady) return;
        // All four stats go into one script, with Locale.US so the numbers always use a period.
        webView.evaluateJavascript(String.format(Locale.US, StringDecryptor.decrypt(-21723098523764L),
                health, armor, money, weapon), null);
    }
}
