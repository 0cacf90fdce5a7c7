/*
 * Shows an information page in a WebView and pushes values into it by evaluating JavaScript.
 * pageReady and scriptReady gate the push methods and are volatile, so writes from other threads
 * are seen. generation works as a token: onResume increments it and gives the new value to a
 * ServerPingRunnable on a new thread, and onPause and onDestroyView increment it again, so an
 * older token no longer matches. refreshTask is posted on the main-thread handler and removed on
 * pause and when the view is destroyed.
 */
package my.ixmefen.launcher.ui.fragment;

import app.launcher.handlers.PageWebViewClient;

import app.web.bridge.InfoJsBridge;
import app.web.bridge.ServerPingRunnable;

import runnables.DelayedTask;

import chrome.ChromeClient;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import my.ixmefen.launcher.R;

import org.json.JSONObject;

import static strings.StringDecryptor.decrypt;

public class InformationPageFragment extends Fragment {
    public WebView webView;
    public volatile int progress;
    /**
     * Static, so it outlives fragment instances: the first view in the process loads one URL, and
     * every later view loads the other.
     */
    public static boolean urlLoaded;
    public volatile boolean pageReady;
    public volatile boolean scriptReady;
    public int counter;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    static {
        decrypt(-58578212890740L);
    }
    /**
     * Sent to the page by pushProgress together with progress.
     */
    public volatile int refreshInterval = 1000;
    public volatile long generation = 0;
    public final DelayedTask refreshTask = new DelayedTask(1, this);

    /**
     * Reads a stored string and passes it to a page function. JSONObject.quote turns it into an
     * escaped string literal, so quotes or newlines in the value cannot break the script. It does
     * nothing until the page is ready.
     */
    public void pushSavedValue() {
        if (webView == null || !pageReady) return;
        SharedPreferences prefs = requireContext()
                .getSharedPreferences(decrypt(-57379917015156L), Context.MODE_PRIVATE);
        String value = prefs.getString(decrypt(-57440046557300L), decrypt(-57482996230260L));
        // Guards against a null stored value so the quoted literal is never the text null.
        if (value == null) value = decrypt(-57487291197556L);

        String jsStr = JSONObject.quote(value);
        webView.evaluateJavascript(decrypt(-57491586164852L) + jsStr + decrypt(-57676269758580L), null);
    }

    /**
     * Unlike pushSavedValue it also needs scriptReady. If either flag is false it returns
     * silently, and nothing is queued for later.
     */
    public void pushProgress() {
        if (webView == null || !pageReady || !scriptReady) return;
        webView.evaluateJavascript(
                decrypt(-57689154660468L) + progress + decrypt(-57886723156084L) + refreshInterval + decrypt(-57895313090676L), null);
    }

    /**
     * Static. It shows the text in the page when the page is ready; otherwise it shows a long
     * Toast, but only while the fragment is attached to an activity. The null replacement applies
     * only on the page path.
     */
    public static void showMessage(InformationPageFragment fragment, String text) {
        if (fragment.webView != null && fragment.pageReady) {
            if (text == null) text = decrypt(-58002687273076L);
            String jsStr = JSONObject.quote(text);
            fragment.webView.evaluateJavascript(
                    decrypt(-58006982240372L) + jsStr + decrypt(-58277565180020L), null);
        } else if (fragment.getActivity() != null) {
            Toast.makeText(fragment.requireActivity(), text, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.page_player_information, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        webView = view.findViewById(R.id.infoWebView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebChromeClient(new ChromeClient());
        webView.addJavascriptInterface(new InfoJsBridge(this), decrypt(-57306902571124L));
        webView.setWebViewClient(new PageWebViewClient(2, this));
        // Chooses the URL before urlLoaded is set, so the branch reflects whether any earlier view
        // already loaded a page.
        webView.loadUrl(decrypt(urlLoaded ? -56885995776116L : -57109334075508L));
        urlLoaded = true;
    }

    @Override
    public void onPause() {
        // Cancels the pending refresh and bumps generation, so the ping started in the last
        // onResume now holds a stale token.
        mainHandler.removeCallbacks(refreshTask);
        generation++;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A page that stayed loaded gets the saved value and progress again as soon as the
        // fragment returns.
        if (pageReady) {
            pushSavedValue();
            pushProgress();
        }

        mainHandler.removeCallbacks(refreshTask);
        // For example, generation 4 becomes 5 and the ping thread receives 5. A later onPause
        // makes it 6, which no longer matches.
        final long token = ++generation;
        new Thread(new ServerPingRunnable(this, token, 0), decrypt(-57908197992564L)).start();
        // The first refresh runs 3000 ms after resume; any earlier post was removed just above.
        mainHandler.postDelayed(refreshTask, 3000);
    }

    @Override
    public void onDestroyView() {
        // Same cancellation as onPause, so no refresh or ping result is applied to a destroyed
        // WebView.
        mainHandler.removeCallbacks(refreshTask);
        generation++;
        if (webView != null) {
            try {
                webView.destroy();
            } catch (Exception ignored) {
            }
            webView = null;
        }
        // Clearing both flags makes the push methods and showMessage fall through until a new page
        // reports ready.
        pageReady = false;
        scriptReady = false;
        super.onDestroyView();
    }
}
