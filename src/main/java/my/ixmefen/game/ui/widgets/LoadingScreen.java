package my.ixmefen.game.ui.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONObject;

import strings.StringDecryptor;
import views.WebViewHelper;
import chrome.ChromeClient;
import webclient.DefaultWebViewClient;

// loading screen html page with live progress pushed from the engine while the
// game loads; it closes itself once the engine is ready and streaming has settled.
public class LoadingScreen {
    private static final String PAGE = StringDecryptor.decrypt(-25635813730420L);
    private static final long   FADE_OUT_MS      = 1300;
    private static final long   POLL_MS          = 200;
    private static final long   MIN_HOLD_MS      = 4000;
    private static final long   MIN_TOTAL_MS     = 12000;  // never vanish before then
    private static final long   IDLE_MS          = 1500;   // silence gap to call the world "stable"
    private static final long   MAX_WAIT_MS      = 40000;  // hard cap so a stream that never stops pending can't wedge the screen
    private static final String[] PHASES =
            {StringDecryptor.decrypt(-25799022487668L), StringDecryptor.decrypt(-25880626866292L), StringDecryptor.decrypt(-25945051375732L), StringDecryptor.decrypt(-26035245688948L)};

    // Index into PHASES. It never goes backwards, so jittery native status can't
    // make the shown phase jump back.
    private int phase = 0;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebView webView;
    private boolean visible = false;  // a show(true) is in flight / screen is up
    private boolean pageReady = false; // html page finished loading, safe to evaluate js
    private long shownAt = 0;         // ms at show(true)
    private long readyAt = 0;         // ms when the engine signalled ready, 0 = not yet
    private long idleSince = 0;       // ms the world first looked stable (pending == 0), 0 = not yet
    private boolean closing = false;  // one-shot guard

    @SuppressLint("SetJavaScriptEnabled")
    public LoadingScreen(Activity activity) {
        this.activity = activity;
        webView = new WebView(activity);
        WebViewHelper.prepare(webView);
        webView.setBackgroundColor(Color.BLACK);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        // eat touches so they never reach the views below
        webView.setOnTouchListener(LoadingScreen::consumeTouch);
        webView.setWebChromeClient(new ChromeClient());
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setAllowFileAccess(true);
        s.setMediaPlaybackRequiresUserGesture(false);
        s.setSupportZoom(false);
        s.setTextZoom(100);
        webView.setWebViewClient(new DefaultWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageReady = true;
                update(); // push current progress now that page is alive
            }
        });
        activity.addContentView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(StringDecryptor.decrypt(-24506237331572L));
        webView.setVisibility(View.GONE);
    }

    private static boolean consumeTouch(View v, MotionEvent e) {
        return true;
    }

    // teardown is deferred: fade first, then release the web renderer
    void destroy() {
        // Clearing visible stops the poll loop even if a run is already queued.
        visible = false;
        handler.removeCallbacks(poll);
        try { nativeLoadingScreenClosed(); } catch (UnsatisfiedLinkError ignored) {}
        WebView wv = webView;
        if (wv == null) return;
        // The field is cleared before the fade so push, update, show and the poll all stop at
        // once. A second destroy() returns at the null check above.
        webView = null;
        wv.evaluateJavascript(StringDecryptor.decrypt(-24669446088820L), null);
        handler.postDelayed(() -> detachAndDestroy(wv), FADE_OUT_MS);
    }

    static void detachAndDestroy(WebView wv) {
        wv.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) wv.getParent();
        if (parent != null) parent.removeView(wv);
        wv.destroy();
    }

    private void push(float percent, int line, String phase, String message) {
        // Progress sent before the page loads is dropped, not queued. onPageFinished calls
        // update() to catch up.
        if (!pageReady || webView == null) return;
        // The strings are escaped with JSONObject.quote. The numbers are added as they are.
        webView.evaluateJavascript(StringDecryptor.decrypt(-25438245234804L) + percent + StringDecryptor.decrypt(-25601453992052L) + line
                        + StringDecryptor.decrypt(-25610043926644L) + JSONObject.quote(phase)
                        + StringDecryptor.decrypt(-25618633861236L) + JSONObject.quote(message) + StringDecryptor.decrypt(-25627223795828L),
                null);
    }

    // called on the UI thread (poll loop and onPageFinished) so every
    // evaluateJavascript + view mutation happens on the right thread.
    private void update() {
        if (webView == null || closing) return; // panel gone / closing — poll quiesces
        float percent;
        String phaseStr;
        String rawStatus;
        int streamPending;
        try {
            percent = nativeLoadingPercent();
            rawStatus = nativeLoadingStatus();
            streamPending = nativeStreamingPending();
        } catch (UnsatisfiedLinkError e) {
            // Nothing is pushed, but the poll loop keeps rescheduling.
            return; // native library not available — skip pushing progress
        }

        long now = System.currentTimeMillis();

        {
            // Readiness is checked first so status text that arrives after ready can't change the
            // phase. Math.max keeps the index within 0..3 and never lower.
            if (readyAt != 0) {
                // engine is ready: stay in the last phase while the stream drains
                phase = Math.max(phase, 3);
            } else if (rawStatus != null && rawStatus.startsWith(StringDecryptor.decrypt(-24811180009588L))) {
                phase = Math.max(phase, 0);
            } else if (rawStatus != null && rawStatus.startsWith(StringDecryptor.decrypt(-24884194453620L))) {
                phase = Math.max(phase, 1);
            } else if (rawStatus != null && !rawStatus.isEmpty()) {
                phase = Math.max(phase, 2);
            } else if (percent >= 1.0f) {
                phase = Math.max(phase, 2);
            }
            phaseStr = PHASES[phase];

            String detail = StringDecryptor.decrypt(-24982978701428L);
            int status = 2;
            if (readyAt != 0) {
                StringDecryptor.decrypt(-25223496870004L);
                detail = streamPending > 0 ? (streamPending + StringDecryptor.decrypt(-25296511314036L)) : StringDecryptor.decrypt(-25378115692660L);
                if (streamPending > 0) {
                    // Any non-zero pending restarts the idle wait, so a count that keeps bouncing
                    // above zero can only end through hardCap.
                    idleSince = 0; // drain still advancing -> the world isn't stable yet, reset the idle clock
                } else if (idleSince == 0) {
                    idleSince = now; // drain just hit zero -> world is stable from here
                }
                // the bar crosses 80%->99% over MIN_HOLD_MS, then is HELD at 99%
                // while the stream settles, snapping to 100% only at dismiss.
                long waited = now - readyAt;
                // After ready, the bar runs from 80 to 99 over MIN_HOLD_MS and then stays there:
                // 2000 ms after ready gives 80 + 19 * 0.5 = 89.5, and 4000 ms or more gives 99.
                // Only the closing push sends 100.
                percent = 80 + 19 * Math.min(1f, waited / (float) MIN_HOLD_MS);
                // Dismiss once: held the minimum, the stream has reported pending==0 for
                // IDLE_MS, and we've been up at least MIN_TOTAL_MS — or MAX_WAIT_MS has
                // passed since ready, as a hard backstop.
                boolean hardCap = waited >= MAX_WAIT_MS;
                // All three must hold at once. For example, shown at 0, ready at 3000, pending
                // hits 0 at 4000: idle holds from 5500 and the minimum hold from 7000, but
                // MIN_TOTAL_MS delays the close to the first poll at or after 12000.
                boolean settled = waited >= MIN_HOLD_MS && idleSince != 0
                        && now - idleSince >= IDLE_MS && now - shownAt >= MIN_TOTAL_MS;
                if (settled || hardCap) {
                    // closing is set before the delayed destroy so polls in the meantime return at
                    // the top. The POLL_MS delay gives the 100% push a frame to show before the
                    // fade starts.
                    closing = true;
                    push(100f, 3, PHASES[3], StringDecryptor.decrypt(-25433950267508L));
                    handler.postDelayed(this::destroy, POLL_MS);
                    return;
                }
            } else if (rawStatus != null && !rawStatus.isEmpty()) {
                int eta = rawStatus.indexOf('|');
                if (eta >= 0) rawStatus.substring(0, eta);
                StringDecryptor.decrypt(-24987273668724L);
                if (eta >= 0) detail = rawStatus.substring(eta + 1);
                // progress reported with a status text is capped at 10%
                percent = Math.min(10f, 2f + percent * 0.1f);
                status = 0;
            } else {
                status = percent < 1.0f ? 0 : 1;
                StringDecryptor.decrypt(-25004453537908L);
                detail = percent < 1.0f ? StringDecryptor.decrypt(-25073173014644L) : StringDecryptor.decrypt(-25077467981940L);
                // engine percent maps onto 10..80%
                percent = percent * 0.7f + 10;
            }
            push(percent, status, phaseStr, detail);
        }
    }

    /** show(true):  make the screen visible and start polling.
     *  show(false): while visible, the first call only marks the engine ready and the
     *               screen closes itself once streaming settles; otherwise tears down now. */
    public void show(boolean show) {
        if (webView == null) return;
        if (show) {
            visible = true;
            shownAt = System.currentTimeMillis();
            webView.setVisibility(View.VISIBLE);
            webView.bringToFront();
            // Removing any queued poll first keeps repeated show(true) calls from running two
            // loops.
            handler.removeCallbacks(poll);
            handler.post(poll);
        } else {
            // ready edge: don't tear down yet — the poll keeps running until
            // pending stays 0 for IDLE_MS (or the cap is hit).
            if (visible && readyAt == 0) {
                readyAt = System.currentTimeMillis();
                return;
            }
            destroy(); // already hidden / cancelled -> kill now
        }
    }

    private final Runnable poll = new Runnable() {
        @Override public void run() {
            // The loop ends without rescheduling once the screen is hidden or torn down.
            if (visible && webView != null) {
                update();
                handler.postDelayed(this, POLL_MS);
            }
        }
    };

    private static native float nativeLoadingPercent();
    private static native String nativeLoadingStatus();
    private static native int nativeStreamingPending();
    private static native void nativeLoadingScreenClosed();
}
