/*
 * Drives the CEF bridge with JSON packets fed to CefManager.onPacket, the way the engine sends
 * them, and checks the WebViews, the browser layer, the virtual displays and the engine callbacks
 * that result. In each packet the "t" field picks the action and "id" picks the browser. The
 * shared calls list records engine-side calls, so tests can check which created reports fired and
 * how often. Each test starts the game first, because browsers attach to the activity's content
 * view. Helpers from the base class read the manager's static browser map and the shadow WebViews.
 */
package my.ixmefen.game.cef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.junit.Test;

public class CefPacketsTest extends CefTestBase {
    /**
     * Asset-relative and Windows-style asset paths resolve under this root, so expected loaded
     * URLs are this plus the page path.
     */
    private static final String ROOT = "https://appassets.androidplatform.net/cef/";

    @Test
    public void enginePacketsDriveTheBrowsers() throws Exception {
        startGame();
        // After startGame only init is recorded, so every later entry comes from packets and page
        // callbacks.
        assertEquals(Arrays.asList("init"), calls);

        packet("{\"t\":\"create\",\"id\":1,\"url\":\"menu/index.html\",\"focused\":true}");
        WebView menu = web(1);
        // The WebView's parent is the browser layer, which sits directly in the activity's content
        // view at elevation 90.
        ViewGroup layer = (ViewGroup) menu.getParent();
        assertSame(samp.findViewById(android.R.id.content), layer.getParent());
        assertEquals(90f, layer.getElevation(), 0f);
        assertEquals(ROOT + "menu/index.html", shadowOf(menu).getLastLoadedUrl());
        assertTrue(CefManager.hasFocusedBrowser());
        // The page finishes twice but the created report appears once, with status 200 for the
        // loaded asset page.
        client(1).onPageFinished(menu, ROOT + "menu/index.html");
        client(1).onPageFinished(menu, ROOT + "menu/index.html");
        assertEquals(Arrays.asList("init", "created 1 200"), calls);

        // A browser created hidden is GONE, not merely transparent.
        packet("{\"t\":\"create\",\"id\":2,\"url\":\"https://example.org/hud\",\"hidden\":true}");
        assertEquals(View.GONE, web(2).getVisibility());
        // emit reaches every browser, so both get the same trigger script, with the args embedded
        // as a JSON array and the non-ASCII text passed through unchanged.
        packet("{\"t\":\"emit\",\"name\":\"money\",\"args\":[\"500\",\"привет\"]}");
        String trigger = "window.__cefTrigger&&window.__cefTrigger(\"money\",[\"500\",\"привет\"])";
        assertEquals(trigger, lastJs(1));
        assertEquals(trigger, lastJs(2));

        packet("{\"t\":\"load\",\"id\":1,\"url\":\"shop.html\"}");
        client(1).onPageFinished(menu, ROOT + "shop.html");
        assertEquals(ROOT + "shop.html", shadowOf(menu).getLastLoadedUrl());
        // Showing and then focusing browser 2 moves its view to the top of the layer, as the last
        // child.
        packet("{\"t\":\"hide\",\"id\":2,\"hide\":false}");
        packet("{\"t\":\"focus\",\"id\":2,\"focused\":true}");
        assertEquals(View.VISIBLE, web(2).getVisibility());
        assertSame(web(2), layer.getChildAt(layer.getChildCount() - 1));
        // Unfocusing and then hiding browser 1 makes it GONE and no longer interactive.
        packet("{\"t\":\"focus\",\"id\":1,\"focused\":false}");
        packet("{\"t\":\"hide\",\"id\":1,\"hide\":true}");
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(browsers().get(1).isInteractive());

        // destroy both destroys the WebView and detaches it from the layer.
        packet("{\"t\":\"destroy\",\"id\":1}");
        assertTrue(shadowOf(menu).wasDestroyCalled());
        assertNull(menu.getParent());
        // disconnected drops every remaining browser, empties the layer and clears focus, and none
        // of these packets adds an engine call.
        packet("{\"t\":\"devtools\"}");
        packet("{\"t\":\"disconnected\"}");
        assertTrue(browsers().isEmpty());
        assertEquals(0, layer.getChildCount());
        assertFalse(CefManager.hasFocusedBrowser());
        assertEquals(Arrays.asList("init", "created 1 200"), calls);
    }

    @Test
    public void externalBrowserRendersOffScreenAndTakesVolume() throws Exception {
        startGame();
        // create_ext makes a browser whose view is in no view of the window; it renders to a
        // virtual display named cef- plus the id, 512 wide by default, with a desktop user agent.
        packet("{\"t\":\"create_ext\",\"id\":7,\"url\":\"https://video.example/tv\"}");
        CefBrowser tv = browsers().get(7);
        assertTrue(tv.isExternal());
        assertFalse(find(samp.getWindow().getDecorView(), CefBrowser.CefWebView.class).contains(tv.view()));
        assertEquals(512, display(7).getWidth());
        assertTrue(web(7).getSettings().getUserAgentString().startsWith("Mozilla/5.0 (Windows NT 10.0; Win64; x64)"));

        // The volume goes to the page hook formatted with three decimals, so 0.5 becomes 0.500.
        packet("{\"t\":\"ext_volume\",\"id\":7,\"v\":0.5}");
        assertEquals("window.__cefSetVolume&&window.__cefSetVolume(0.500)", lastJs(7));
        // hide leaves an external browser's view VISIBLE.
        packet("{\"t\":\"hide\",\"id\":7,\"hide\":true}");
        assertEquals(View.VISIBLE, web(7).getVisibility());
        // destroy releases the virtual display, so the lookup by name finds nothing.
        packet("{\"t\":\"destroy\",\"id\":7}");
        assertNull(display(7));
    }

    @Test
    public void externalSizeFollowsTheEngineWithinLimits() throws Exception {
        startGame();
        packet("{\"t\":\"create_ext\",\"id\":3,\"url\":\"https://video.example/\"}");
        packet("{\"t\":\"ext_size\",\"id\":3,\"w\":1280,\"h\":720}");
        assertEquals(1280, display(3).getWidth());
        assertEquals(720, display(3).getHeight());
        // A zero width or a negative height rejects the whole packet, so the display stays
        // 1280x720 rather than taking the valid half.
        packet("{\"t\":\"ext_size\",\"id\":3,\"w\":0,\"h\":300}");
        packet("{\"t\":\"ext_size\",\"id\":3,\"w\":640,\"h\":-1}");
        assertEquals(1280, display(3).getWidth());
        assertEquals(720, display(3).getHeight());
        // a layer browser has no display to size
        packet("{\"t\":\"create\",\"id\":4,\"url\":\"a.html\"}");
        packet("{\"t\":\"ext_size\",\"id\":4,\"w\":640,\"h\":360}");
        assertNull(display(4));
    }

    @Test
    public void packetsAreParsedLeniently() throws Exception {
        startGame();
        packet("{\"t\":\"create\",\"id\":1,\"url\":\"a.html\"}");
        // Malformed JSON, an unknown type, a missing id, a missing type and a null payload are
        // each dropped without throwing, leaving only the browser made first.
        packet("not json");
        packet("{\"t\":\"explode\",\"id\":1}");
        packet("{\"t\":\"destroy\"}");
        packet("{\"id\":1}");
        CefManager.onPacket(null);
        // idle is called directly because onPacket(null) skips the packet helper, which idles
        // after each packet.
        idle();
        assertEquals(1, browsers().size());
        // an id used again replaces its browser
        WebView first = web(1);
        packet("{\"t\":\"create\",\"id\":1,\"url\":\"b.html\"}");
        // The old WebView is destroyed, and the id now maps to a fresh one that loaded b.html.
        assertTrue(shadowOf(first).wasDestroyCalled());
        assertEquals(ROOT + "b.html", shadowOf(web(1)).getLastLoadedUrl());
        // an emit without args triggers with an empty list
        packet("{\"t\":\"emit\",\"name\":\"ping\"}");
        assertEquals("window.__cefTrigger&&window.__cefTrigger(\"ping\",[])", lastJs(1));
    }

    @Test
    public void firstLoadReportsItsStatusOnce() throws Exception {
        startGame();
        // A javascript: URL resolves to nothing, so browser 1 reports status 0 before browser 2's
        // report. Browser 2 reports the 404 its main frame got, and browser 3's network error (no
        // response) reports 0.
        packet("{\"t\":\"create\",\"id\":1,\"url\":\"javascript:alert(1)\"}");
        packet("{\"t\":\"create\",\"id\":2,\"url\":\"https://example.org/missing\"}");
        client(2).onReceivedHttpError(web(2), request("https://example.org/missing"),
                errorResponse(404));
        client(2).onPageFinished(web(2), "https://example.org/missing");
        packet("{\"t\":\"create\",\"id\":3,\"url\":\"https://offline.example/\"}");
        client(3).onReceivedError(web(3), request("https://offline.example/"), null);
        client(3).onPageFinished(web(3), "https://offline.example/");
        // A later good load on browser 1 adds no report, because each browser reports only its
        // first load.
        packet("{\"t\":\"load\",\"id\":1,\"url\":\"ok.html\"}");
        client(1).onPageFinished(web(1), ROOT + "ok.html");
        assertEquals(Arrays.asList("init", "created 1 0", "created 2 404", "created 3 0"), calls);
    }

    @Test
    public void urlsResolveToTheAssetHostOrAreRejected() {
        // resolve trims surrounding spaces and keeps http(s) URLs as they are.
        assertEquals("https://example.org/x", CefBrowser.resolve(" https://example.org/x "));
        // A Windows path is cut to the part after the assets folder and served from the asset
        // root; a leading slash is also taken from the root, and the query string is kept.
        assertEquals(ROOT + "ui/a.html", CefBrowser.resolve("C:\\Game\\CEF\\assets\\ui\\a.html"));
        assertEquals(ROOT + "menu/index.html?tab=1", CefBrowser.resolve("/menu/index.html?tab=1"));
        // The file, data and ftp schemes, a path that climbs out of the root with .., and an empty
        // string each give null.
        assertNull(CefBrowser.resolve("file:///sdcard/a.html"));
        assertNull(CefBrowser.resolve("data:text/html,x"));
        assertNull(CefBrowser.resolve("ftp://example.org/a"));
        assertNull(CefBrowser.resolve("ui/../../secret.html"));
        assertNull(CefBrowser.resolve(""));
    }

    /**
     * Finds an external browser's virtual display by its name, cef- plus the id. Returns null once
     * the browser is destroyed, or for a layer browser, which never had a display.
     */
    private Display display(int id) {
        DisplayManager dm = (DisplayManager) samp.getSystemService("display");
        for (Display d : dm.getDisplays()) {
            if (("cef-" + id).equals(d.getName())) return d;
        }
        return null;
    }

    /**
     * Builds a response that carries only the given HTTP status, with an empty body, for
     * onReceivedHttpError.
     */
    private static WebResourceResponse errorResponse(int status) {
        return new WebResourceResponse("text/html", "utf-8", status, "Error", null, new ByteArrayInputStream(new byte[0]));
    }
}
