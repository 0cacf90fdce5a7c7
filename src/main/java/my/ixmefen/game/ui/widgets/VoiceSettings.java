/*
 * Manages a settings screen shown in a WebView, together with eight numeric settings and string
 * sets of muted names kept in SharedPreferences. The constructor copies the stored values to
 * native code; open() builds the WebView, attaches a JavaScript bridge and loads the page, and
 * close() detaches and destroys it. The page reads values through the Bridge methods load(),
 * mutedNames() and players(), and writes through set(), setMuted() and reset(), which save to
 * prefs and also forward to native. Every native call is wrapped in a catch, so a missing native
 * library does not make these methods throw. UI work requested from JavaScript is posted to the UI
 * thread through ActionRunnable.
 */
package my.ixmefen.game.ui.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.StringDecryptor;
import chrome.ChromeClient;
import views.WebViewHelper;

/*
 * 設定UI。値は SharedPreferences に保存し、native へ反映する。
 * 開いている間だけ WebView を作り、閉じたら破棄する。
 */
public class VoiceSettings {

    /**
     * Receives true after open() sets the open flag and before the WebView is built, and false as
     * the last step of close().
     */
    public interface Listener { void onVoiceSettingsOpen(boolean open); }

    private static final String PAGE  = StringDecryptor.decrypt(-30918623504500L);
    private static final String PREFS = StringDecryptor.decrypt(-31073242327156L);
    private static final String MUTED = StringDecryptor.decrypt(-31137666836596L);

    // 数値設定のキーと既定値(同じ添字で対応)
    static final String[] KEYS = {
        StringDecryptor.decrypt(-31189206444148L),
        StringDecryptor.decrypt(-31245041018996L),
        StringDecryptor.decrypt(-31300875593844L),
        StringDecryptor.decrypt(-31339530299508L),
        StringDecryptor.decrypt(-31369595070580L),
        StringDecryptor.decrypt(-31416839710836L),
        StringDecryptor.decrypt(-31459789383796L),
        StringDecryptor.decrypt(-31485559187572L)
    };
    /**
     * Loops index DEFAULTS using KEYS.length, so the two arrays must stay the same length; a
     * shorter DEFAULTS throws ArrayIndexOutOfBoundsException.
     */
    static final float[] DEFAULTS = {1f, 100f, 0f, 0f, 75f, 135f, -1f, -1f};

    /**
     * These throw UnsatisfiedLinkError when the native library is not loaded, which is why every
     * call to them is wrapped in a catch.
     */
    private static native String nativePlayers();
    private static native String nativeScreen();
    private static native void nativeSet(String key, float value);
    private static native void nativeSetMuted(String key, boolean muted);
    private static native void nativeSetOpen(boolean open);

    private final Activity ctx;
    private final Listener listener;
    private final SharedPreferences prefs;
    private WebView webView;
    /**
     * Guards open() and close() against repeated calls, and lets bridge callbacks that were queued
     * earlier find out that the screen has since closed.
     */
    private boolean open = false;
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public VoiceSettings(Activity activity, Listener listener) {
        this.ctx = activity;
        this.listener = listener;
        prefs = activity.getSharedPreferences(StringDecryptor.decrypt(-30592205990004L), Context.MODE_PRIVATE);
        // Runs once per instance, so native code gets the stored values even if the screen is
        // never opened.
        pushAll(); // 保存済みの値を native へ反映
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void open() {
        // A second open() call does nothing, so at most one WebView exists per instance.
        if (open) return;
        open = true;
        // Native code and the listener learn of the open state before the page exists.
        setNativeOpen(true);
        listener.onVoiceSettingsOpen(true);
        webView = new WebView(ctx);
        WebViewHelper.prepare(webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setWebChromeClient(new ChromeClient());
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setAllowFileAccess(true);
        s.setSupportZoom(false);
        s.setTextZoom(100);
        // The bridge is attached before loadUrl because an injected object only becomes visible to
        // the page on its next load.
        webView.addJavascriptInterface(new Bridge(), StringDecryptor.decrypt(-30708170106996L));
        ctx.addContentView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(StringDecryptor.decrypt(-30764004681844L));
    }

    public void close() {
        if (!open) return;
        open = false;
        WebView w = webView;
        if (w != null) {
            // webView is cleared first so that setImeInset and a queued focusAndShowIme see the
            // screen as gone.
            webView = null;
            w.setVisibility(View.GONE);
            // The WebView is removed from its parent before destroy(), because WebView expects to
            // be out of the view hierarchy when it is destroyed.
            ViewGroup parent = (ViewGroup) w.getParent();
            if (parent != null) parent.removeView(w);
            w.destroy();
        }
        // The native side and the listener hear of the close only after the WebView is gone.
        setNativeOpen(false);
        listener.onVoiceSettingsOpen(false);
    }

    // IME の高さを WebView の下余白として設定する(加算せず置き換える)
    public void setImeInset(int px) {
        WebView w = webView;
        if (w == null) return;
        ViewGroup.LayoutParams p = w.getLayoutParams();
        // When the parent did not give margin-capable params, the inset is silently skipped.
        if (!(p instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) p;
        // For example, calling with 300 twice triggers only one relayout, and calling with 0
        // clears the inset.
        if (m.bottomMargin != px) {
            m.bottomMargin = px;
            w.setLayoutParams(m);
        }
    }

    public boolean isOpen() { return open; }

    // 保存済みの設定値とミュート一覧を native へ反映
    private void pushAll() {
        try {
            for (int i = 0; i < KEYS.length; i++) {
                // A key that has never been stored falls back to its default, e.g. index 1 sends
                // 100 on a fresh install.
                float v = prefs.getFloat(KEYS[i], DEFAULTS[i]);
                nativeSet(KEYS[i], v);
            }
            // A missing set yields an empty default, so nothing is sent; names are only ever sent
            // as muted here, never as unmuted.
            for (String name : prefs.getStringSet(StringDecryptor.decrypt(-30656630499444L), new HashSet<String>()))
                nativeSetMuted(name, true);
        } catch (UnsatisfiedLinkError e) { /* native 未ロード時は反映しない */ }
    }

    private static void setNativeOpen(boolean open) {
        try {
            nativeSetOpen(open);
        } catch (UnsatisfiedLinkError e) {}
    }

    /** JS ブリッジ。設定は SharedPreferences に保存し、native へも反映する */
    public class Bridge {

        /**
         * This is the entry point used by ActionRunnable kind 2 when the request is run on the UI
         * thread.
         */
        public static void runRequestIme(Bridge bridge) {
            bridge.focusAndShowIme();
        }

        /** UI スレッドで WebView にフォーカスを移し、IME を表示する */
        private void focusAndShowIme() {
            // The screen may have closed between the request and this run, in which case nothing
            // happens.
            if (!open || webView == null) return;
            webView.requestFocus();
            InputMethodManager imm =
                    (InputMethodManager) ctx.getSystemService(StringDecryptor.decrypt(-30536371415156L));
            // The WebView must already have focus, or showSoftInput may not show the keyboard for
            // it.
            if (imm != null) imm.showSoftInput(webView, 0);
        }

        @JavascriptInterface
        public String mutedNames() {
            // The array comes from a HashSet, so the order of the names is not defined; an absent
            // set gives an empty array.
            return new JSONArray(prefs.getStringSet(StringDecryptor.decrypt(-30484831807604L), new HashSet<String>()))
                       .toString();
        }

        @JavascriptInterface
        public void set(String key, float value) {
            // The key is not checked against KEYS, so the page can store any name; apply() writes
            // to disk in the background, and native code is updated whether or not the write has
            // finished.
            prefs.edit().putFloat(key, value).apply();
            try { nativeSet(key, value); } catch (UnsatisfiedLinkError e) {}
        }

        @JavascriptInterface
        public void setMuted(String name, boolean muted) {
            // The set is copied because the one returned by getStringSet must not be modified;
            // adding a name that is already there or removing one that is absent leaves it
            // unchanged.
            Set<String> set = new HashSet<String>(prefs.getStringSet(StringDecryptor.decrypt(-30381752592500L), new HashSet<String>()));
            if (muted) set.add(name); else set.remove(name);
            prefs.edit().putStringSet(StringDecryptor.decrypt(-30433292200052L), set).apply();
            try { nativeSetMuted(name, muted); } catch (UnsatisfiedLinkError e) {}
        }

        @JavascriptInterface
        public String load() {
            try {
                JSONObject set = new JSONObject();
                // Every key is included, falling back to its default, so the page always receives
                // all eight numbers.
                for (int i = 0; i < KEYS.length; i++) set.put(KEYS[i], prefs.getFloat(KEYS[i], DEFAULTS[i]));
                JSONObject data = new JSONObject();
                data.put(StringDecryptor.decrypt(-30295853246580L), set);
                // A failure here, either from the native call or from text that is not valid JSON,
                // drops the whole result and returns the fixed fallback below instead.
                data.put(StringDecryptor.decrypt(-30325918017652L), new JSONObject(nativeScreen()));
                return data.toString();
            } catch (Throwable e) {
                return StringDecryptor.decrypt(-30355982788724L);
            }
        }

        @JavascriptInterface
        public void reset() {
            // All defaults go through one editor that is applied once, while native code is
            // updated key by key; the muted names are not touched.
            SharedPreferences.Editor editor = prefs.edit();
            for (int i = 0; i < KEYS.length; i++) {
                editor.putFloat(KEYS[i], DEFAULTS[i]);
                try { nativeSet(KEYS[i], DEFAULTS[i]); } catch (UnsatisfiedLinkError ignored) {}
            }
            editor.apply();
        }

        @JavascriptInterface
        public void requestIme() {
            // JavaScript interface methods are called off the UI thread, so the focus and IME work
            // is posted to it.
            ctx.runOnUiThread(new ActionRunnable(2, this));
        }

        @JavascriptInterface
        public void close() {
            // Kind 8 matches no case in ActionRunnable, so its default branch casts the target to
            // VoiceSettings and calls close() on the UI thread.
            ctx.runOnUiThread(new ActionRunnable(8, VoiceSettings.this));
        }

        @JavascriptInterface
        public String players() {
            // Without the native library this returns a fixed fallback string rather than throwing
            // into the page.
            try { return nativePlayers(); } catch (UnsatisfiedLinkError e) { return StringDecryptor.decrypt(-30368867690612L); }
        }
    }
}
