package views;

import android.view.View;
import android.webkit.WebView;

/**
 * Shared helpers of the in-game web views. Each widget sets its own background, clients and
 * settings, so the common setup adds nothing to them.
 */
public final class WebViewHelper {

    private WebViewHelper() {
    }

    public static void prepare(WebView webView) {
    }

    public static void setVisible(WebView webView, boolean visible) {
        webView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // Only the binder editor uses this: the page takes input while shown and is gone otherwise,
    // so it never covers the buttons.
    public static void setInputEnabled(WebView webView, boolean enabled) {
        if (enabled) {
            webView.setVisibility(View.VISIBLE);
            webView.setFocusable(true);
            webView.setFocusableInTouchMode(true);
        } else {
            webView.setVisibility(View.GONE);
        }
    }
}
