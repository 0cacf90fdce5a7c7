// Stand-in for androidx.webkit.WebViewCompat.addDocumentStartJavaScript: refused, as androidx refuses a feature the WebView lacks (FeatureFlags says none).
package webcompat;

import android.webkit.WebView;

import java.util.Set;

public final class ScriptInjector {
    private ScriptInjector() {
    }

    public static Object inject(WebView webView, String script, Set<String> allowedOriginRules) {
        throw new UnsupportedOperationException("DOCUMENT_START_SCRIPT");
    }
}
