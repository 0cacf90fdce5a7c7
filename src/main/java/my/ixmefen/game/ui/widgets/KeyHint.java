/*
 * Shows an on-screen key prompt in a full-screen transparent WebView and turns touches on the keys
 * the page draws into key presses. Through a bridge, the page reports that it is ready, sends the
 * rectangles of its keys as JSON and says when the prompt is done. show hands the text and style
 * to the page, or keeps them in pending until the page is ready. The touch override hit-tests only
 * against the key list: a down on a key claims the gesture and presses it, and any other touch
 * falls through. hide and done clear the list so a hidden prompt catches no touches.
 */
package my.ixmefen.game.ui.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import chrome.ChromeClient;
import views.WebViewHelper;
import strings.StringDecryptor;

public class KeyHint {

    private final Activity activity;
    private final WebView webView;

    private static final String PAGE = StringDecryptor.decrypt(-24343028574324L);

    private boolean pageReady = false;
    /**
     * Set by show and cleared by hide or the page's done callback, and together with paused it
     * decides visibility.
     */
    private boolean active = false;
    private boolean paused = false;
    /**
     * Holds only the latest payload from show made before the page was ready, and onReady sends it
     * once and then clears it.
     */
    private String pending = null;
    /**
     * Each entry holds five ints as read by keyAt, and onKeys replaces the whole list.
     */
    private final List<int[]> keys = new ArrayList<>();
    /**
     * Decided on ACTION_DOWN only and kept for the rest of that gesture.
     */
    private boolean touching = false;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public KeyHint(Activity activity) {
        this.activity = activity;

        FrameLayout root = new FrameLayout(activity);
        activity.addContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webView = new WebView(activity) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                // Only a down event runs the hit-test, and because the code must be above zero, a
                // key whose code is 0 or less is never pressed.
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    int keyCode = keyAt(ev.getX(), ev.getY());
                    touching = keyCode > 0;
                    if (touching) press(keyCode);
                }
                // Touches outside any key pass through to the views below.
                if (!touching) return false;
                int action = ev.getActionMasked();
                // Up or cancel ends the claimed gesture, but that last event is still consumed.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    touching = false;
                }
                return true;
            }
        };
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Not focusable, so the overlay does not take focus from the views under it.
        webView.setFocusable(false);
        webView.setWebChromeClient(new ChromeClient());
        WebViewHelper.prepare(webView);

        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setSupportZoom(false);
        ws.setTextZoom(100);
        webView.addJavascriptInterface(new Bridge(), StringDecryptor.decrypt(-23617179101300L));

        root.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(StringDecryptor.decrypt(-23681603610740L));
        webView.setVisibility(View.GONE);
    }

    public class Bridge {
        @JavascriptInterface public void ready() { activity.runOnUiThread(this::onReady); }
        /**
         * Parsing runs on the bridge thread, and only the finished list is handed to the UI
         * thread.
         */
        @JavascriptInterface public void keys(String json) {
            List<int[]> parsed = new ArrayList<>();
            try {
                JSONArray arr = new JSONArray(json);
                for (int i = 0; i < arr.length(); i++) {
                    JSONArray k = arr.getJSONArray(i);
                    // An inner array with fewer than five ints throws, and parsing stops there.
                    parsed.add(new int[]{k.getInt(0), k.getInt(1), k.getInt(2), k.getInt(3), k.getInt(4)});
                }
            } catch (Exception ignored) {}
            activity.runOnUiThread(() -> onKeys(parsed));
        }
        @JavascriptInterface public void done() { activity.runOnUiThread(this::onDone); }

        private void onReady() {
            pageReady = true;
            if (pending != null) {
                // The stored payload is wrapped into a script and sent once.
                webView.evaluateJavascript(StringDecryptor.decrypt(-23471150213236L) + pending + StringDecryptor.decrypt(-23608589166708L), null);
                pending = null;
            }
        }
        void onKeys(List<int[]> parsed) {
            keys.clear();
            keys.addAll(parsed);
        }
        private void onDone() {
            active = false;
            keys.clear();
            applyVisibility();
        }
    }

    // Each key is {x, y, width, height, code}; returns the code of the first key containing the point, or 0.
    private int keyAt(float x, float y) {
        for (int[] k : keys) {
            // Edges count as inside, so the key {10, 20, 50, 30, 7} matches the point (60, 50) and
            // returns 7, and where keys overlap the earliest in the list wins.
            if (x >= k[0] && x <= k[0] + k[2] && y >= k[1] && y <= k[1] + k[3]) return k[4];
        }
        return 0;
    }

    private void press(int keyCode) {
        webView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        // The page is told only once it is ready, while the haptic feedback and the native call
        // always happen.
        if (pageReady) webView.evaluateJavascript(StringDecryptor.decrypt(-24188409751668L) + keyCode + StringDecryptor.decrypt(-24334438639732L), null);
        // A missing native library is ignored so the haptic feedback and the page update still
        // happen.
        try { nativePress(keyCode); } catch (UnsatisfiedLinkError ignored) {}
    }

    private static native void nativePress(int keyCode);

    public void setPaused(boolean paused) {
        this.paused = paused;
        applyVisibility();
    }

    private void applyVisibility() {
        WebViewHelper.setVisible(webView, active && !paused);
    }

    public void show(String text, int style) {
        String js;
        try {
            // JSONObject escapes the text, and if building fails the method returns before any
            // state changes.
            js = new JSONObject().put(StringDecryptor.decrypt(-23844812367988L), text).put(StringDecryptor.decrypt(-23853402302580L), style).toString();
        } catch (Exception e) {
            return;
        }
        // The prompt becomes visible at once, even while the page is still loading.
        active = true;
        applyVisibility();
        if (pageReady) {
            webView.evaluateJavascript(StringDecryptor.decrypt(-23866287204468L) + js + StringDecryptor.decrypt(-24003726157940L), null);
        } else {
            // A later show before the page is ready overwrites an earlier pending payload.
            pending = js;
        }
    }

    public void hide() {
        active = false;
        keys.clear();
        // Dropping pending stops a prompt that was hidden before the page loaded from being sent
        // once the page is ready.
        pending = null;
        if (pageReady) webView.evaluateJavascript(StringDecryptor.decrypt(-24012316092532L), null);
        applyVisibility();
    }
}
