// Stand-in for androidx.webkit.WebViewFeature: which optional WebView features the installed WebView offers; the platform WebView here offers none.
package features;

public final class FeatureFlags {
    private FeatureFlags() {
    }

    public static boolean isEnabled(String feature) {
        return false;
    }
}
