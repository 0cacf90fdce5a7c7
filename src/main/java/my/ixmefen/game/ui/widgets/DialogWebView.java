/*
 * Runs a transparent, full-screen WebView overlay that shows a dialog page from the app's assets
 * and passes the player's answer back to the game. show() runs on the main thread. It attaches the
 * view to the activity on first use, raises it and fires the opened callback, then pushes the
 * dialog shell and content into the page as JavaScript calls. If the page has not finished
 * loading, the show is parked in pendingShow until onPageFinished. Every show, hide and response
 * bumps the counter showSeq, so parked pushes and keyboard requests from an earlier show are
 * dropped. The page reports back through the AndroidDialog bridge: onHidden finishes closing and
 * onResponse forwards the answer as bytes.
 */
package my.ixmefen.game.ui.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.UnsupportedEncodingException;

import my.ixmefen.game.SecureScreen;
import chrome.ChromeClient;
import webclient.DefaultWebViewClient;
import views.WebViewHelper;

/**
 * Кастомный диалог (dialog-custom): отдельный WebView поверх игры.
 * JavascriptInterface «AndroidDialog» регистрируется только на этом WebView.
 */
public class DialogWebView {
    /**
     * onDialogResponse is called straight from the bridge's onResponse, not posted, so it runs on
     * the thread that delivered the page's call. The opened and closed callbacks always run on the
     * main thread.
     */
    public interface Listener {
        void onDialogResponse(int dialogId, int buttonId, int listItem, byte[] data);

        /** Диалог показан. */
        void onDialogOverlayOpened();

        /** Диалог скрыт. */
        void onDialogOverlayClosed();
    }

    /**
     * Network loads are blocked in setupWebView, so the page and everything it uses must come from
     * local files.
     */
    private static final String DIALOG_URL = "file:///android_asset/dialog-custom/index.html";
    private static final String TAG = "DialogWebView";

    private final Context context;
    private final Listener listener;
    private final WebView webView;
    private final Handler mainHandler;
    /**
     * Set once the view has a parent and cleared by destroy. While it is false, showWithoutReset
     * and setPaused do nothing.
     */
    private boolean addedToWindow = false;
    /**
     * Set by onPageFinished or by the page's onReady call, and never cleared. Until then, show
     * parks its content instead of calling page functions that do not exist yet.
     */
    private boolean isReady = false;
    /**
     * Stays true from show until onHidden or destroy. hide only asks the page to close, so this
     * flag stays set through the closing animation.
     */
    private boolean isVisible = false;
    // Стиль текущего диалога (3 — ввод пароля).
    private int currentStyle = -1;
    // Показ, ждущий готовности страницы (push-вызовы не идут в ещё не загруженный JS).
    private PendingShow pendingShow = null;
    /**
     * The showSeq value when the show was parked. onPageFinished compares it to drop a show that a
     * later show, hide or response has replaced.
     */
    private int pendingShowSeq = 0;
    // Счётчик показов: защита от устаревших вызовов.
    private int showSeq = 0;
    /**
     * Pairs the closed callback with the opened one. Several opens with no close in between still
     * produce a single close.
     */
    private boolean overlayClosePending = false;
    /**
     * Last inset sent, in pixels. It starts at -1, so the first real inset is always forwarded.
     */
    private int imeInset = -1;
    /**
     * Snapshot of one show call's arguments. show replaces null strings with empty ones before
     * building it.
     */
    public static class PendingShow {
        final int id; final int style; final String title; final String message;
        final String button1; final String button2;
        public PendingShow(int id, int style, String title, String message, String button1, String button2) {
            this.id = id; this.style = style; this.title = title; this.message = message;
            this.button1 = button1; this.button2 = button2;
        }
    }

    /**
     * The page starts loading here, while the view is still detached and hidden, so it is often
     * ready by the first show. WebView must be created on the UI thread, so the constructor must
     * be too.
     */
    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    public DialogWebView(Context context,
                         Listener listener) {
        this.context = context;
        this.listener = listener;
        this.mainHandler = new Handler(Looper.getMainLooper());

        webView = new WebView(context);
        WebViewHelper.prepare(webView);
        setupWebView();
    }

    /**
     * Elevation and translationZ of 96 put the overlay above sibling views with lower elevation.
     * The view is added as GONE and is made visible only by the caller. If adding fails,
     * addedToWindow stays false, and the next show tries again. With a non-Activity context,
     * nothing is ever attached.
     */
    private void ensureAttached() {
        if (addedToWindow) return;
        if (!(context instanceof Activity)) return;

        Activity activity = (Activity) context;
        if (webView.getParent() != null) {
            addedToWindow = true;
            return;
        }

        try {
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            webView.setVisibility(View.GONE);
            activity.addContentView(webView, layoutParams);
            webView.setElevation(96);
            webView.bringToFront();
            webView.setTranslationZ(96);
            addedToWindow = true;
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView.setWebChromeClient(new ChromeClient());

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setDomStorageEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Network access is blocked and images are not loaded automatically.
        settings.setBlockNetworkLoads(true);
        settings.setLoadsImagesAutomatically(false);

        webView.setBackgroundColor(Color.TRANSPARENT);
        if (webView != null) webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setClickable(true);
        // Фокусируемым WebView делает только pushApply (стили 1 и 3),
        // иначе диалог перехватывал бы клавиши игры.
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        // onPageFinished is the only place a parked show is flushed. onReady sets isReady but
        // leaves pendingShow waiting here.
        webView.setWebViewClient(new DefaultWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isReady = true;
                // Показ, ждавший готовности страницы; проверка showSeq отсекает устаревший показ.
                if (pendingShow != null) {
                    PendingShow p = pendingShow;
                    int seq = pendingShowSeq;
                    pendingShow = null;
                    pendingShowSeq = 0;
                    // Example: show parks with seq 1, then hide raises showSeq to 2 before loading
                    // ends. The parked show is cleared and never drawn.
                    if (seq != showSeq) return;
                    pushShell(p);
                    if (seq != showSeq) return;
                    pushApply(p);
                }
            }
        });

        // The bridge is registered before loadUrl, so the page's scripts can call AndroidDialog
        // from the start.
        webView.addJavascriptInterface(new DialogJSInterface(), "AndroidDialog");
        webView.loadUrl(DIALOG_URL);
    }

    /** Показ оболочки диалога (заголовок и кнопки). */
    private void pushShell(PendingShow p) {
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
        webView.evaluateJavascript("javascript:showDialogShell("
                + p.id + "," + p.style + "," + jsString(p.title) + "," + jsString(p.button1)
                + "," + jsString(p.button2) + ");", null);
    }

    /**
     * Only styles 1 and 3 make the view focusable. Without focus the soft keyboard cannot target
     * the page, which requestKeyboardForInput relies on.
     */
    private void pushApply(PendingShow p) {
        if (p.style == 1 || p.style == 3) {
            webView.setFocusable(true);
            webView.setFocusableInTouchMode(true);
        } else {
            webView.setFocusable(false);
            webView.setFocusableInTouchMode(false);
        }
        webView.evaluateJavascript("javascript:applyDialogContent(" + p.style + ","
                + jsString(p.message) + ");", null);
    }

    /**
     * Needs the view's window token, so it does nothing while the overlay is detached.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && webView.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
            }
        } catch (Exception ignored) { }
    }

    /**
     * requestFocus on the decor view is posted, so it runs after the current visibility and focus
     * changes have been handled.
     */
    private void restoreGameFocus() {
        try {
            webView.clearFocus();

            if (context instanceof Activity) {
                View root = ((Activity) context).getWindow().getDecorView();
                if (root != null) {
                    root.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                root.requestFocus();
                            } catch (Exception ignored) { }
                        }
                    });
                }
            }
        } catch (Exception ignored) { }
    }

    private void fireOverlayOpened() {
        overlayClosePending = true;
        if (listener != null) {
            try {
                listener.onDialogOverlayOpened();
            } catch (Exception ignored) { }
        }
    }

    private void fireOverlayClosed() {
        if (!overlayClosePending) return;
        overlayClosePending = false;
        if (listener != null) {
            try {
                listener.onDialogOverlayClosed();
            } catch (Exception ignored) { }
        }
    }

    /**
     * Passes style 3 (password) to SecureScreen. onHidden turns it back off. With a non-Activity
     * context this does nothing.
     */
    private void setSecure(boolean passwordDialog) {
        if (!(context instanceof Activity)) return;
        SecureScreen.setPasswordDialog((Activity) context, passwordDialog);
    }

    /** Показать оболочку диалога сразу; контент применяется после готовности страницы. */
    public void show(final int dialogId, final int style, final String title,
                     final String message, final String button1, final String button2) {
        // All state changes happen in this posted block, on the main thread. Example: two shows
        // before load raise showSeq to 1, then 2. The second overwrites pendingShow, so only the
        // latest dialog is drawn.
        mainHandler.post(new Runnable() {
            @Override public void run() {
                final int seq = ++showSeq;
                currentStyle = style;
                setSecure(style == 3);

                ensureAttached();
                WebViewHelper.setVisible(webView, true);
                webView.bringToFront();
                isVisible = true;
                fireOverlayOpened();

                PendingShow p = new PendingShow(dialogId, style, nullSafe(title), nullSafe(message),
                        nullSafe(button1), nullSafe(button2));

                if (!isReady) {
                    pendingShow = p;
                    pendingShowSeq = seq;
                    return;
                }
                // The counter is checked again before the content is applied, as in
                // onPageFinished.
                pushShell(p);
                if (seq != showSeq) return;
                pushApply(p);
            }
        });
    }

    /** Показ без сброса содержимого; false — скрыть диалог. */
    public void showWithoutReset(boolean visible) {
        // Shows the view again with its current page content. showSeq and the secure flag are left
        // untouched.
        if (!visible) { hide(); return; }
        mainHandler.post(new Runnable() {
            @Override public void run() {
                if (!addedToWindow) { return; }
                WebViewHelper.setVisible(webView, true);
                webView.bringToFront();
                isVisible = true;
                fireOverlayOpened();
            }
        });
    }

    public void hide() {
        mainHandler.post(new Runnable() {
            @Override public void run() {
                // The counter is bumped even when nothing is visible. This cancels a parked show
                // and any pending keyboard request.
                showSeq++;
                if (!isVisible) return;
                hideKeyboard();
                if (webView != null) {
                    // The typeof guard keeps this harmless if the page has not defined hideDialog.
                    // The real hiding happens when the page calls onHidden.
                    webView.evaluateJavascript("javascript:(typeof hideDialog==='function'&&hideDialog());", null);
                }
            }
        });
    }

    /**
     * Runs directly, not posted, so callers must be on the main thread. Pixels are turned into CSS
     * pixels: an inset of 630 at density 2.625 sends 240.0. A repeat of the same value is skipped.
     */
    public void setImeInset(int inset) {
        if (inset == imeInset || webView == null) return;
        imeInset = inset;
        float density = context.getResources().getDisplayMetrics().density;
        webView.evaluateJavascript("window.setImeInset&&window.setImeInset(" + (inset / density) + ")", null);
    }

    public void destroy() {
        // If the dialog was visible, the closed callback fires here. Then the view is detached,
        // focus goes back to the game, and the WebView is destroyed.
        mainHandler.post(new Runnable() {
            @Override public void run() {
                if (isVisible) {
                    isVisible = false;
                    fireOverlayClosed();
                }
                try {
                    ViewGroup sourceParent = null;
                    if (webView.getParent() instanceof ViewGroup) {
                        sourceParent = (ViewGroup) webView.getParent();
                    }
                    if (sourceParent != null) {
                        sourceParent.removeView(webView);
                    }
                    addedToWindow = false;
                } catch (Exception ignored) { }
                restoreGameFocus();
                try { webView.destroy(); } catch (Exception ignored) { }
            }
        });
    }

    /**
     * Reads the flag without posting, so it shows the main thread's state as of the last handled
     * post.
     */
    public boolean isShowing() { return isVisible; }

    /**
     * Пауза: диалог скрывается (и клавиатура прячется), снятие паузы
     * возвращает его поверх остальных вью.
     */
    public void setPaused(boolean paused) {
        mainHandler.post(new Runnable() {
            @Override public void run() {
                // isVisible is not changed, so unpausing shows the same dialog again. Nothing
                // happens while the dialog is hidden or detached.
                if (!addedToWindow || !isVisible) { return; }
                if (paused) hideKeyboard();
                WebViewHelper.setVisible(webView, !paused);
                if (!paused) webView.bringToFront();
            }
        });
    }

    /** Строка → JS-литерал в одинарных кавычках. */
    private static String jsString(String s) {
        if (s == null) return "''";
        StringBuilder sb = new StringBuilder(s.length() + 8);
        sb.append('\'');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default:
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * show passes every string through here, so the page always gets strings and never the literal
     * null.
     */
    private static String nullSafe(String s) { return s == null ? "" : s; }

    /**
     * Передаёт аппаратные клавиши (ESC/Enter/вверх/вниз) в window.dialogKey.
     * Возвращает true, если клавиша потреблена диалогом.
     */
    public boolean handleHardwareKey(int keyCode, int repeatCount) {
        // Runs directly, not posted, so it must be called on the main thread.
        if (!isVisible || webView == null) return false;
        // Стили 1 и 3 клавиши здесь не обрабатывают.
        if (currentStyle == 1 || currentStyle == 3) return false;
        String key;
        switch (keyCode) {
            case KeyEvent.KEYCODE_ESCAPE: key = "escape"; break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER: key = "enter"; break;
            case KeyEvent.KEYCODE_DPAD_UP: key = "up"; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: key = "down"; break;
            default: return false; // прочее не потребляем
        }
        // Holding Enter or Escape is consumed but sent only once, so a held key cannot confirm
        // twice. Held Up and Down repeat: a DPAD_DOWN with repeatCount 3 still sends 'down'.
        if (repeatCount > 0 && (key.equals("enter") || key.equals("escape"))) return true;
        webView.evaluateJavascript("window.dialogKey&&window.dialogKey('" + key + "')", null);
        return true;
    }

    /**
     * The page calls these methods on the WebView's bridge thread, not the main thread. That is
     * why state changes are posted to mainHandler. onReady is the exception and writes isReady
     * directly.
     */
    public class DialogJSInterface {
        private DialogJSInterface() {}

        @JavascriptInterface public void onReady() { isReady = true; }
        @JavascriptInterface public void log(String msg) { }

        @JavascriptInterface
        public void onShown() { }

        /** Анимация закрытия завершена: скрыть вью, снять защиту экрана, вернуть фокус игре. */
        @JavascriptInterface
        public void onHidden() {
            mainHandler.post(new Runnable() {
                @Override public void run() {
                    WebViewHelper.setVisible(webView, false);
                    isVisible = false;
                    setSecure(false);
                    hideKeyboard();
                    restoreGameFocus();
                    fireOverlayClosed();
                }
            });
        }

        @JavascriptInterface
        public void onResponse(int dialogId, int buttonId, int length, String data) {
            // Ответ делает текущий показ устаревшим. The counter is bumped on the main thread,
            // where show() and hide() bump it too, and before the listener can queue a new show.
            mainHandler.post(new Runnable() {
                @Override public void run() { showSeq++; }
            });
            // The listener is called on the bridge thread, before the posted counter increment has
            // run.
            if (listener == null) return;
            byte[] bytes;
            try {
                // Windows-1251 stores each Cyrillic letter in one byte, so 'Да' becomes 2 bytes
                // instead of 4 in UTF-8. If that charset is missing, the platform default is used.
                // The page's length value is passed on as listItem.
                bytes = data == null ? new byte[0] : data.getBytes("windows-1251");
            } catch (UnsupportedEncodingException e) {
                bytes = data == null ? new byte[0] : data.getBytes();
            }
            listener.onDialogResponse(dialogId, buttonId, length, bytes);
        }

        @JavascriptInterface
        public void requestKeyboardForInput() {
            // The counter is read on the bridge thread and compared on the main thread. Example:
            // the request captures 4, then a hide raises the counter to 5 before this post runs,
            // so the keyboard is not opened.
            final int seq = showSeq;
            mainHandler.post(new Runnable() {
                @Override public void run() {
                    // Запрос устарел: диалог уже закрыт или сменён — IME не открываем.
                    if (seq != showSeq || !isVisible || webView == null) return;
                    try {
                        // Focus succeeds only if pushApply made the view focusable, which it does
                        // for styles 1 and 3.
                        webView.requestFocus(View.FOCUS_DOWN);
                        InputMethodManager imm =
                                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.showSoftInput(webView, InputMethodManager.SHOW_IMPLICIT);
                        }
                    } catch (Exception ignored) { }
                }
            });
        }
    }
}
