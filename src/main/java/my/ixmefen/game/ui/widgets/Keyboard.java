/*
 * Provides a text-entry bar as a WebView along the bottom of a full-screen frame and lifts it
 * above the soft keyboard with a bottom margin. The keyboard height comes from window insets on
 * API 30 and later and from onHeightChanged called by the caller, and the larger of the two is
 * used. show(true) focuses the WebView, asks for the soft keyboard and schedules escalating
 * retries, and each retry runs only while its call is still the latest show. The page sends text
 * through the bridge, and onSend passes non-empty text on and then closes the bar. A tap outside
 * the bar also closes it, but only if the caller forwards touches to onTouchEvent.
 */
package my.ixmefen.game.ui.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import chrome.ChromeClient;
import views.WebViewHelper;
import strings.StringDecryptor;

public class Keyboard {
    private static final String PAGE = StringDecryptor.decrypt(-23303646488692L);

    private final Activity activity;
    private final FrameLayout root;
    private final WebView webView;
    private final Listener listener;

    /**
     * Mirrors the last show argument, and it gates onTouchEvent, onRequestIme and the retries.
     */
    private boolean visible = false;
    private boolean pageReady = false;
    /**
     * The larger of the two height sources, also used by imeShown below API 30.
     */
    private int imeHeight = 0;
    private int providerHeight = 0;
    private int insetsHeight = 0;
    /**
     * Incremented on every show call, so retries queued by an older call see a different value and
     * do nothing.
     */
    private int showId = 0;

    public interface Listener {
        void _keyboardSend(String text);
        /**
         * Called only when visibility actually changes, and it does nothing unless overridden.
         */
        default void _keyboardVisible(boolean isVisible) {}
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public Keyboard(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;

        root = new FrameLayout(activity);
        activity.addContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            root.setOnApplyWindowInsetsListener((v, insets) -> {
                // Takes the bottom soft-keyboard inset and clamps it at zero.
                insetsHeight = Math.max(0, insets.getInsets(WindowInsets.Type.ime()).bottom);
                applyImeHeight();
                // Returns the insets unconsumed so the child views still receive them.
                return insets;
            });
        }

        webView = new WebView(activity);
        WebViewHelper.prepare(webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Focus in touch mode lets requestFocus succeed during touch interaction so the WebView
        // can receive keyboard input.
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setWebChromeClient(new ChromeClient());

        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setSupportZoom(false);
        ws.setTextZoom(100);
        webView.addJavascriptInterface(new Bridge(), StringDecryptor.decrypt(-22199839893620L));

        // The starting height of 46 dp holds until the page calls resize, and the width always
        // fills the parent.
        int height = dp(46);
        root.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        webView.loadUrl(StringDecryptor.decrypt(-22268559370356L));
        // Hides the whole frame, and show toggles the frame, not just the WebView.
        root.setVisibility(View.GONE);
    }

    private int dp(float dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    public class Bridge {
        @JavascriptInterface public void send(String text) {
            activity.runOnUiThread(() -> onSend(text));
        }
        @JavascriptInterface public void requestIme() {
            activity.runOnUiThread(this::onRequestIme);
        }
        @JavascriptInterface public void resize(float widthDp, float heightDp) {
            activity.runOnUiThread(() -> {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
                // The height has a floor of HEIGHT_MIN dp, so a request for 20 gives 40 dp, and
                // the page's width is ignored.
                params.height = Math.max(dp(HEIGHT_MIN), dp(heightDp));
                webView.setLayoutParams(params);
            });
        }
        private void onRequestIme() {
            // Ignored while the bar is hidden or the soft keyboard is already showing.
            if (!visible || imeShown()) return;
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecryptor.decrypt(-22144005318772L));
            if (imm != null) {
                imm.showSoftInput(webView, 0);
            }
        }
        private void onSend(String text) {
            webView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
            // Null or empty text is not passed on, but the bar still closes.
            if (text != null && !text.isEmpty()) {
                listener._keyboardSend(text);
            }
            show(false);
        }
    }

    /**
     * In dp, and the floor applied to heights requested by the page.
     */
    private static final int HEIGHT_MIN = 40;

    public boolean isVisible() {
        return visible;
    }

    public void onHeightChanged(int height) {
        // Heights below a sixth of the screen count as zero, so on a 2400 px screen the cutoff is
        // 400, a report of 300 becomes 0 and 800 is kept.
        providerHeight = (height < activity.getResources().getDisplayMetrics().heightPixels / 6) ? 0 : height;
        applyImeHeight();
    }

    private void applyImeHeight() {
        int height = Math.max(providerHeight, insetsHeight);
        imeHeight = height;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
        // Layout params are set again only when the margin really changes.
        if (params.bottomMargin != height) {
            params.bottomMargin = height;
            webView.setLayoutParams(params);
        }
    }

    public void onTouchEvent(MotionEvent ev) {
        if (!visible) return;
        // Only down events are checked, so moves and ups never close the bar.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int[] location = new int[2];
            webView.getLocationOnScreen(location);
            // A down inside the bar's on-screen bounds (edges included) keeps it open, and one
            // outside closes it.
            if (ev.getRawX() >= location[0] && ev.getRawX() <= location[0] + webView.getWidth() &&
                ev.getRawY() >= location[1] && ev.getRawY() <= location[1] + webView.getHeight()) return;
            show(false);
        }
    }

    private boolean imeShown() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsets insets = root.getRootWindowInsets();
            if (insets != null) {
                // On API 30 and later the insets' visibility decides, otherwise the code falls
                // back to a height above zero.
                return insets.isVisible(WindowInsets.Type.ime());
            }
        }
        return imeHeight > 0;
    }

    /**
     * The retries escalate with the attempt number: every attempt refocuses, runs a script and
     * calls showSoftInput, attempt 1 and later also restart input, attempt 2 and later use
     * WindowInsetsController on API 30 and later, and attempt 3 and later force a toggle if
     * showSoftInput returned false.
     */
    private void forceIme(int attempt) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecryptor.decrypt(-23071718254708L));
        if (imm == null) return;
        root.bringToFront();
        root.requestApplyInsets();
        // Focus is cleared and requested again only when the WebView has lost it.
        if (!webView.isFocused()) {
            webView.clearFocus();
            webView.requestFocus();
        }
        webView.evaluateJavascript(StringDecryptor.decrypt(-23127552829556L), null);
        if (attempt >= 1) imm.restartInput(webView);
        boolean shown = imm.showSoftInput(webView, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && attempt >= 2) {
            WindowInsetsController ic = webView.getWindowInsetsController();
            if (ic != null) {
                ic.show(WindowInsets.Type.ime());
            }
        }
        if (!shown && attempt >= 3) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void show(boolean show) {
        boolean wasVisible = visible;
        visible = show;
        root.setVisibility(show ? View.VISIBLE : View.GONE);
        // The id is captured now so the retries can tell whether a later show call has replaced
        // this one.
        int id = ++showId;
        // Repeating the same state does not notify the listener again.
        if (show != wasVisible) {
            listener._keyboardVisible(show);
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecryptor.decrypt(-22436063094900L));
        if (show) {
            root.bringToFront();
            root.requestApplyInsets();
            webView.setVisibility(View.VISIBLE);
            webView.requestFocus();
            // A different script runs when the bar was already open than when it first opens.
            if (wasVisible) {
                webView.evaluateJavascript(StringDecryptor.decrypt(-22491897669748L), null);
            } else {
                webView.evaluateJavascript(StringDecryptor.decrypt(-22667991328884L), null);
            }
            imm.showSoftInput(webView, 0);
            // Retry with escalating attempts until the IME shows or a newer show() call supersedes this one.
            int[] delays = {150, 400, 800, 1300, 2000, 3000, 4500};
            // The delays count from this call and do not add up, so the seven retries fire between
            // 150 ms and 4.5 s after it.
            for (int attempt = 0; attempt < delays.length; attempt++) {
                int attemptF = attempt;
                webView.postDelayed(() -> {
                    // Checked again each time a retry fires, so hiding the bar, a newer show or a
                    // keyboard that has appeared cancels it.
                    if (visible && id == showId && !imeShown()) forceIme(attemptF);
                }, delays[attempt]);
            }
        } else {
            // Hiding tells the page, hides the soft keyboard and drops focus from the WebView.
            webView.evaluateJavascript(StringDecryptor.decrypt(-22869854791796L), null);
            imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
            webView.clearFocus();
        }
    }
}
