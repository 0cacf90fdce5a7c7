/*
 * Hosts the pause menu as an HTML page in a transparent WebView inside its own full-screen
 * FrameLayout, hidden until show is called. Scripts from the game go through exec, which runs them
 * at once or queues them until onPageFinished flushes the queue in order. show merges the stored
 * launcher options into the request JSON before handing it to the page. The page talks back
 * through Bridge, which forwards every message to native code and saves option changes to
 * SharedPreferences on the UI thread. The open flag gates refit and the close script that hide
 * sends.
 */
package my.ixmefen.game.ui.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import my.ixmefen.game.SAMP;
import my.ixmefen.launcher.utils.LauncherUtils;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecryptor;
import views.WebViewHelper;
import chrome.ChromeClient;
import webclient.DefaultWebViewClient;

// owns the pause menu webview, hosted in its own full-screen FrameLayout.
public class PauseMenu {
    private static final String PAGE = StringDecryptor.decrypt(-27212066728052L);
    private final Activity activity;
    private final WebView webView;
    /**
     * Set only by onPageFinished; until then exec queues scripts instead of evaluating them.
     */
    private boolean pageReady = false;
    /**
     * True between show and hide; refit does nothing while false, so refits posted by show that
     * run after hide are no-ops.
     */
    private boolean open = false;
    // js the game fired before the page loaded (nothing to evaluate yet) — re-run on ready
    private final List<String> pending = new ArrayList<>();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public PauseMenu(Activity activity) {
        this.activity = activity;

        // The webview gets its own container so refit can compare its size against this parent and
        // restore MATCH_PARENT.
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webView = new WebView(activity);
        WebViewHelper.prepare(webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.setWebChromeClient(new ChromeClient());
        // once the page has loaded, flush the js queued before that
        webView.setWebViewClient(new DefaultWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageReady = true;
                // Queued scripts run in the order exec received them, and the list is cleared so
                // none runs twice.
                for (String js : pending) webView.evaluateJavascript(js, null);
                pending.clear();
            }
        });
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setAllowFileAccess(true);
        s.setSupportZoom(false);
        s.setTextZoom(100);
        // Exposes Bridge to the page's scripts under a fixed name; Android calls its
        // JavascriptInterface methods on a background thread, not the UI thread.
        webView.addJavascriptInterface(new Bridge(), StringDecryptor.decrypt(-26134029936756L));
        container.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // re-fit whenever the webview's size changes
        webView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            // Only a change of width or height triggers a refit, not a move at the same size:
            // left/right going from 0/1080 to 10/1090 keeps width 1080 and is ignored.
            if (r - l != or - ol || b - t != ob - ot) refit();
        });
        webView.loadUrl(StringDecryptor.decrypt(-26189864511604L));

        // Stays GONE until show, but the page starts loading now so queued scripts can be flushed
        // early.
        webView.setVisibility(View.GONE); // start hidden
    }

    public boolean isOpen() { return open; }

    // runs js on the page, or queues it (up to 32) until the page has loaded.
    public void exec(String js) {
        if (pageReady) {
            webView.evaluateJavascript(js, null);
        } else if (pending.size() < 32) {
            pending.add(js);
        }
    }

    /**
     * Before the page has loaded, this back script waits in the queue like any other exec.
     */
    public void back() { exec(StringDecryptor.decrypt(-26889944180852L)); }

    public void refit() {
        if (!open) return;
        View parent = (View) webView.getParent();
        // the webview no longer matches its parent: force it to fill again
        if (parent != null && (webView.getWidth() != parent.getWidth() || webView.getHeight() != parent.getHeight())) {
            webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webView.requestLayout();
        }
        // While open, the page is told to re-fit on every call, whether or not the layout params
        // were reset.
        exec(StringDecryptor.decrypt(-26533461895284L));
    }

    public void show(final String requestJson) {
        open = true;
        String enriched = requestJson;
        try {
            JSONObject req = new JSONObject(requestJson);
            // Adds the current value of every launcher option under one extra key, so the page can
            // show the saved settings.
            req.put(StringDecryptor.decrypt(-26344483334260L), launcherState());
            enriched = req.toString();
        } catch (JSONException ignored) {}
        // The JSON object is spliced into the script as raw text rather than quoted as a string.
        String js = StringDecryptor.decrypt(-26353073268852L) + enriched + StringDecryptor.decrypt(-26524871960692L);
        exec(js);
        webView.setVisibility(View.VISIBLE);
        webView.requestFocus();
        webView.requestLayout();
        // fit right away and once more after the layout has settled
        webView.post(this::refit);
        // The delayed call catches sizes that change after the first layout pass; each refit exits
        // early if hide ran in between.
        webView.postDelayed(this::refit, 500);
    }

    public void hide() {
        // The close script is sent only when leaving the open state, so repeated hide calls don't
        // resend it.
        if (open) exec(StringDecryptor.decrypt(-26713850521716L));
        open = false;
        webView.clearFocus();
        webView.setVisibility(View.GONE);
    }

    // stores an option changed in the pause menu under its pref key.
    private void saveLauncherOption(String id, Object value) {
        // Linear search by id; an id not in the table is ignored, and nothing is saved or
        // exported.
        for (Object[] row : LAUNCHER_OPTIONS) {
            if (!row[0].equals(id)) continue;
            String prefKey = (String) row[1];
            Object def = row[2];
            SharedPreferences.Editor editor = prefs().edit();
            // The row's default decides the pref type. For a boolean, a Number counts as true when
            // nonzero: 0.0 gives false, 2 gives true. Ints are rounded, so 59.6 is stored as 60.
            if (def instanceof Boolean) editor.putBoolean(prefKey, value instanceof Boolean ? (Boolean) value : ((Number) value).doubleValue() != 0);
            else if (def instanceof Float) editor.putFloat(prefKey, ((Number) value).floatValue());
            else editor.putInt(prefKey, (int) Math.round(((Number) value).doubleValue()));
            // apply writes asynchronously; exportPreferences then runs on every saved change.
            editor.apply();
            LauncherUtils.exportPreferences(activity);
            // the gyro options only take effect once the activity reloads the gyro
            if (StringDecryptor.decrypt(-27151937185908L).equals(id) || StringDecryptor.decrypt(-27173412022388L).equals(id)) {
                if (activity instanceof SAMP) ((SAMP) activity).reloadGyro();
            }
            return;
        }
    }

    private static native void nativeMessage(String json);

    // ── Launcher option table: js id, pref key, default value ─────────
    private static final Object[][] LAUNCHER_OPTIONS = {
            {StringDecryptor.decrypt(-27366685550708L),   StringDecryptor.decrypt(-27392455354484L),           true},
            {StringDecryptor.decrypt(-27439699994740L),   StringDecryptor.decrypt(-27474059733108L),         true},
            {StringDecryptor.decrypt(-27525599340660L),   StringDecryptor.decrypt(-27555664111732L),         false},
            {StringDecryptor.decrypt(-27620088621172L),    StringDecryptor.decrypt(-27645858424948L), false},
            {StringDecryptor.decrypt(-27705987967092L),      StringDecryptor.decrypt(-27748937640052L),      false},
            {StringDecryptor.decrypt(-27791887313012L), StringDecryptor.decrypt(-27813362149492L), false},
            {StringDecryptor.decrypt(-27856311822452L),     StringDecryptor.decrypt(-27894966528116L),   1.0f},
            {StringDecryptor.decrypt(-27967980972148L),    StringDecryptor.decrypt(-27989455808628L),      50},
            {StringDecryptor.decrypt(-28049585350772L),     StringDecryptor.decrypt(-28071060187252L),        50},
            {StringDecryptor.decrypt(-28131189729396L),        StringDecryptor.decrypt(-28165549467764L),               0},
            {StringDecryptor.decrypt(-28234268944500L),         StringDecryptor.decrypt(-28268628682868L),        0},
            {StringDecryptor.decrypt(-28337348159604L),           StringDecryptor.decrypt(-28371707897972L), 0},
            {StringDecryptor.decrypt(-28440427374708L),         StringDecryptor.decrypt(-28479082080372L),             60},
            {StringDecryptor.decrypt(-28522031753332L),      StringDecryptor.decrypt(-28564981426292L), 5},
            {StringDecryptor.decrypt(-28620816001140L),       StringDecryptor.decrypt(-28659470706804L),   26.0f},
    };

    private SharedPreferences prefs() {
        // Every option is read from and written to this one private preferences file.
        return activity.getSharedPreferences(StringDecryptor.decrypt(-27048857970804L), Context.MODE_PRIVATE);
    }

    private JSONObject launcherState() throws JSONException {
        SharedPreferences prefs = prefs();
        JSONObject out = new JSONObject();
        // Each row's default must be a Boolean, Float or Integer, because the value is read with
        // the getter that matches that type.
        for (Object[] row : LAUNCHER_OPTIONS) {
            String id = (String) row[0];
            String prefKey = (String) row[1];
            Object def = row[2];
            // One int key is taken from LauncherUtils.getStoredRefreshRate instead of getInt with
            // the table default.
            if (def instanceof Boolean)
                out.put(id, prefs.getBoolean(prefKey, (Boolean) def));
            else if (def instanceof Float)
                out.put(id, prefs.getFloat(prefKey, (Float) def));
            else if (StringDecryptor.decrypt(-27108987512948L).equals(prefKey))
                out.put(id, LauncherUtils.getStoredRefreshRate(activity));
            else
                out.put(id, prefs.getInt(prefKey, (Integer) def));
        }
        return out;
    }


    // js-to-native bridge: every message is passed to native; option changes are also stored in prefs.
    public class Bridge {
        private Bridge() {}

        @JavascriptInterface
        public void post(String json) {
            try {
                JSONObject message = new JSONObject(json);
                // Only messages whose two checked fields both match fixed strings are treated as
                // option changes; all others are only forwarded.
                if (StringDecryptor.decrypt(-26069605427316L).equals(message.optString(StringDecryptor.decrypt(-26082490329204L))) && StringDecryptor.decrypt(-26091080263796L).equals(message.optString(StringDecryptor.decrypt(-26108260132980L)))) {
                    final String name = message.optString(StringDecryptor.decrypt(-26116850067572L));
                    final Object value = message.opt(StringDecryptor.decrypt(-26125440002164L));
                    // Strings, nulls and nested objects are not saved; the save is posted to the
                    // UI thread, where saveLauncherOption runs.
                    if (value instanceof Boolean || value instanceof Number) {
                        activity.runOnUiThread(() -> saveLauncherOption(name, value));
                    }
                }
            } catch (JSONException ignored) {}
            // Every message reaches native code, including one that failed to parse or was just
            // saved; a missing native library is ignored.
            try { nativeMessage(json); } catch (UnsatisfiedLinkError ignored) {}
        }

    }
}
