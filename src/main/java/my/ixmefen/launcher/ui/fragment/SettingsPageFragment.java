/*
 * Shows the settings page in a WebView with a JavaScript bridge and network loads blocked, and
 * fills it from stored preferences. onViewCreated opens the preferences file, configures the
 * WebView and loads the page. reload collects 22 preference values plus a refresh rate from
 * LauncherUtils into one JSON object and passes it to a page function once pageReady is true.
 * openSystemSettings hands the fragment's context to LauncherUtils.applySettings.
 */
package my.ixmefen.launcher.ui.fragment;

import app.launcher.handlers.PageWebViewClient;

import app.web.bridge.SettingsJsBridge;

import chrome.ChromeClient;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import my.ixmefen.launcher.R;
import my.ixmefen.launcher.utils.LauncherUtils;

import org.json.JSONException;
import org.json.JSONObject;

import static strings.StringDecryptor.decrypt;

public class SettingsPageFragment extends Fragment {
    public WebView webView;
    public volatile boolean pageReady;
    /**
     * Assigned in onViewCreated; reload reads it, so reload must not run before the view is
     * created.
     */
    public SharedPreferences preferences;

    static {
        decrypt(-63384281294964L);
    }

    public static void openSystemSettings(SettingsPageFragment fragment) {
        LauncherUtils.applySettings(fragment.requireContext());
    }

    /**
     * Static; does nothing until the WebView exists and pageReady is true. Each key is read with
     * its own default, so an unset key still produces a value, for example 50 for the first two
     * integer settings, 1.0 for the first float and 26.0 for the second.
     */
    public static void reload(SettingsPageFragment fragment) {
        if (fragment.webView != null && fragment.pageReady) {
            try {
                SharedPreferences preferences = fragment.preferences;
                JSONObject json = new JSONObject();
                json.put(decrypt(-60734286473332L), preferences.getBoolean(decrypt(-60777236146292L), true));
                json.put(decrypt(-60824480786548L), preferences.getBoolean(decrypt(-60871725426804L), true));
                json.put(decrypt(-60923265034356L), preferences.getBoolean(decrypt(-60983394576500L), false));
                json.put(decrypt(-61047819085940L), preferences.getBoolean(decrypt(-61103653660788L), false));
                json.put(decrypt(-61163783202932L), preferences.getBoolean(decrypt(-61206732875892L), false));
                json.put(decrypt(-61249682548852L), preferences.getBoolean(decrypt(-61296927189108L), false));
                json.put(decrypt(-61344171829364L), preferences.getBoolean(decrypt(-61387121502324L), false));
                // Only JSONException is caught below. A value stored under a different type makes
                // getFloat or getInt throw ClassCastException, which propagates to the caller.
                json.put(decrypt(-61430071175284L), preferences.getFloat(decrypt(-61498790652020L), 1.0F));
                json.put(decrypt(-61571805096052L), preferences.getInt(decrypt(-61623344703604L), 50));
                json.put(decrypt(-61683474245748L), preferences.getInt(decrypt(-61735013853300L), 50));
                json.put(decrypt(-61795143395444L), preferences.getInt(decrypt(-61859567904884L), 0));
                json.put(decrypt(-61928287381620L), preferences.getInt(decrypt(-61975532021876L), 0));
                // This value comes from LauncherUtils using the context rather than straight from
                // this preferences object.
                json.put(decrypt(-62027071629428L), LauncherUtils.getStoredRefreshRate(fragment.requireContext()));
                json.put(decrypt(-62065726335092L), preferences.getInt(decrypt(-62130150844532L), 0));
                json.put(decrypt(-62198870321268L), preferences.getInt(decrypt(-62263294830708L), 0));
                json.put(decrypt(-62332014307444L), preferences.getString(decrypt(-62374963980404L), decrypt(-62422208620660L)));
                json.put(decrypt(-62443683457140L), preferences.getBoolean(decrypt(-62495223064692L), false));
                json.put(decrypt(-62551057639540L), preferences.getInt(decrypt(-62602597247092L), 5));
                json.put(decrypt(-62658431821940L), preferences.getFloat(decrypt(-62697086527604L), 26.0F));
                json.put(decrypt(-62740036200564L), preferences.getInt(decrypt(-62778690906228L), 100));
                json.put(decrypt(-62821640579188L), preferences.getInt(decrypt(-62860295284852L), 10));
                json.put(decrypt(-62903244957812L), preferences.getInt(decrypt(-62946194630772L), 400));
                json.put(decrypt(-62993439271028L), preferences.getInt(decrypt(-63036388943988L), 150));
                // The object's JSON text is concatenated into the script and forms a JavaScript
                // object literal, so the page function receives an object rather than a string.
                fragment.webView.evaluateJavascript(decrypt(-63083633584244L) + json + decrypt(-63255432276084L), null);
            } catch (JSONException ex) {
                // On JSONException nothing is sent to the page.
                decrypt(-63268317177972L);
                decrypt(-63324151752820L);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.page_player_settings, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Opened before the WebView is set up, so preferences is set before reload can read it.
        preferences = requireContext().getSharedPreferences(decrypt(-60412163926132L), Context.MODE_PRIVATE);
        webView = view.findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Blocks network fetches, so the page can load resources only from non-network sources.
        settings.setBlockNetworkLoads(true);
        webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebChromeClient(new ChromeClient());
        webView.addJavascriptInterface(new SettingsJsBridge(this), decrypt(-60665566996596L));
        // The client is built with 3 and this fragment.
        webView.setWebViewClient(new PageWebViewClient(3, this));
        webView.loadUrl(decrypt(-60472293468276L));
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            try {
                webView.destroy();
            } catch (Exception ignored) {
            }
            webView = null;
        }
        // Clearing pageReady makes any later reload return without touching the destroyed WebView.
        pageReady = false;
        super.onDestroyView();
    }
}
