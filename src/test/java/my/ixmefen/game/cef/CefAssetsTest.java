/*
 * Tests how a created browser's WebViewClient answers requests. Files under /cef/ on the app asset
 * host over https are served from the external files folder's cef/assets first, then from the
 * packaged cef assets, or else as an empty 404. Other schemes, hosts and paths get null, which
 * lets the WebView load them itself. shouldOverrideUrlLoading lets https pages load and stops
 * intent and file URLs.
 */
package my.ixmefen.game.cef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class CefAssetsTest extends CefTestBase {
    /**
     * Only https requests on this host under /cef/ are answered, as the second test checks.
     */
    private static final String ROOT = "https://appassets.androidplatform.net/cef/";

    @Test
    public void pagesComeFromTheFilesFolderThenTheAppAssetsElse404() throws Exception {
        startGame();
        packet("{\"t\":\"create\",\"id\":1,\"url\":\"index.html\"}");
        WebViewClient client = client(1);
        String apkPage = read(samp.getAssets().open("cef/index.html"));

        // A downloaded copy under the external files folder takes priority over the packaged page.
        File page = new File(samp.getExternalFilesDir(null), "cef/assets/index.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<p>downloaded</p>".getBytes(StandardCharsets.UTF_8));
        WebResourceResponse served = client.shouldInterceptRequest(web(1), request(ROOT + "index.html"));
        assertEquals("text/html", served.getMimeType());
        assertEquals("<p>downloaded</p>", read(served.getData()));

        assertTrue(page.delete());
        // With the file deleted, the packaged page is served; the ?v=2 query is not part of the
        // file path.
        served = client.shouldInterceptRequest(web(1), request(ROOT + "index.html?v=2"));
        assertEquals(apkPage, read(served.getData()));

        served = client.shouldInterceptRequest(web(1), request(ROOT + "js/missing.js"));
        // A missing file gets a 404 with an empty body rather than null, so the WebView does not
        // load the URL on its own.
        assertEquals(404, served.getStatusCode());
        assertEquals("", read(served.getData()));
    }

    @Test
    public void onlyTheAssetHostIsServedAndOnlyWebSchemesLoad() throws Exception {
        startGame();
        File script = new File(samp.getExternalFilesDir(null), "cef/assets/js/app.js");
        script.getParentFile().mkdirs();
        Files.write(script.toPath(), "x".getBytes(StandardCharsets.UTF_8));
        // Placed one level above cef/assets, where only the ../ request below points.
        Files.write(new File(samp.getExternalFilesDir(null), "cef/secret.txt").toPath(), "x".getBytes(StandardCharsets.UTF_8));
        packet("{\"t\":\"create\",\"id\":1,\"url\":\"index.html\"}");
        WebViewClient client = client(1);

        assertEquals("text/javascript", client.shouldInterceptRequest(web(1), request(ROOT + "js/app.js")).getMimeType());
        assertNull(client.shouldInterceptRequest(web(1), request("http://appassets.androidplatform.net/cef/js/app.js")));
        assertNull(client.shouldInterceptRequest(web(1), request("https://example.org/cef/js/app.js")));
        assertNull(client.shouldInterceptRequest(web(1), request("https://appassets.androidplatform.net/other/app.js")));
        // The ../ path does not reach secret.txt; the answer is a 404.
        assertEquals(404, client.shouldInterceptRequest(web(1), request(ROOT + "../secret.txt")).getStatusCode());

        assertFalse(client.shouldOverrideUrlLoading(web(1), request("https://example.org/")));
        // Returning true stops the load for intent and file URLs, while https returns false and
        // loads.
        assertTrue(client.shouldOverrideUrlLoading(web(1), request("intent://scan#Intent;end")));
        assertTrue(client.shouldOverrideUrlLoading(web(1), request("file:///sdcard/a.html")));
    }

    /**
     * Reads the whole stream as UTF-8 and closes it, also when reading fails.
     */
    private static String read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
