/*
 * Helpers shared by the CEF tests. Packets go in as UTF-8 bytes through CefManager.onPacket, each
 * followed by idle. The browser map, view, page bridge, client and last script are read back
 * through the manager's private static field and Robolectric shadows.
 */
package my.ixmefen.game.cef;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import my.ixmefen.game.GameToolsTestBase;

/** Packets sent as the engine sends them, bridge calls made as a page makes them. */
public abstract class CefTestBase extends GameToolsTestBase {

    static void packet(String json) {
        CefManager.onPacket(json.getBytes(StandardCharsets.UTF_8));
        // idle runs after every packet, so callers can assert right after sending one.
        idle();
    }

    @SuppressWarnings("unchecked")
    static Map<Integer, CefBrowser> browsers() {
        try {
            // The field is private and static, so reflection reads it with a null receiver. A
            // renamed or missing field fails the test with AssertionError.
            Field f = CefManager.class.getDeclaredField("browsers");
            f.setAccessible(true);
            return (Map<Integer, CefBrowser>) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static CefBrowser.CefWebView web(int id) {
        return (CefBrowser.CefWebView) browsers().get(id).view();
    }

    static CefBrowser.Bridge bridge(int id) {
        // The page bridge is the object registered as the __cefNative JavaScript interface.
        return (CefBrowser.Bridge) shadowOf(web(id)).getJavascriptInterface("__cefNative");
    }

    static WebViewClient client(int id) {
        return shadowOf(web(id)).getWebViewClient();
    }

    static String lastJs(int id) {
        return shadowOf(web(id)).getLastEvaluatedJavascript();
    }

    /**
     * A main-frame GET request with no headers, enough for the WebViewClient error callbacks to
     * treat it as the page load.
     */
    static WebResourceRequest request(String url) {
        Uri uri = Uri.parse(url);
        return new WebResourceRequest() {
            public Uri getUrl() { return uri; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
