/*
 * Hosts the launcher's main web page and an interstitial ad. onCreate finishes at once unless a
 * string intent extra equals an expected value and the package signature check passes. When there
 * is no network it hands off to SplashActivity. Otherwise it shows the layout, creates and loads
 * the interstitial, sets the title from LauncherUtils.appLabel and loads a page in the WebView.
 * The ad listener callbacks reload the interstitial, with exponential backoff after load failures.
 * Lifecycle callbacks pause and resume every WebView in the window, and back presses may show the
 * ad before the two-press exit rule applies.
 */
package my.ixmefen.launcher;

import app.launcher.handlers.WindowInsetsHelper;
import app.launcher.handlers.TaskRunnable;

import strings.StringDecryptor;

import app.launcher.insets.InsetsHelper;

import webclient.DefaultWebViewClient;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.material.textview.MaterialTextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.TimeUnit;

import my.ixmefen.launcher.utils.LauncherUtils;
import my.ixmefen.launcher.utils.SignatureChecker;

public class MainActivity extends AppCompatActivity implements MaxAdListener, MaxAdViewAdListener {

    /**
     * Created only in onCreate. The listener callbacks and onBackPressed null-check it because
     * those paths can run without it having been created.
     */
    public MaxInterstitialAd interstitialAd = null;
    /**
     * Counts consecutive load failures to drive the retry delay. onAdLoaded resets it to 0.
     */
    public int adLoadFailures;
    public long lastBackPressTime = 0;

    /**
     * Walks the view tree depth-first, calling onPause or onResume on each WebView it finds. It
     * does not descend into a WebView's own children, and any other non-group view ends that
     * branch.
     */
    public static void setWebViewsPaused(View root, boolean pause) {
        if (root instanceof WebView) {
            if (pause) ((WebView) root).onPause();
            else ((WebView) root).onResume();
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++)
                setWebViewsPaused(group.getChildAt(i), pause);
        }
    }

    @android.annotation.SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getStringExtra(StringDecryptor.decrypt(-32086854609012L));
        // A missing extra or any other value finishes the activity before any layout or ad is
        // created.
        if (action == null || !action.equals(StringDecryptor.decrypt(-32142689183860L))) {
            StringDecryptor.decrypt(-32189933824116L); StringDecryptor.decrypt(-32245768398964L); finish(); return;
        }
        if (!SignatureChecker.isSignatureValid(this, getPackageName())) {
            StringDecryptor.decrypt(-32357437548660L); StringDecryptor.decrypt(-32421862058100L); finish(); return;
        }
        StringDecryptor.decrypt(-32494876502132L); StringDecryptor.decrypt(-32559301011572L);
        // When there is no network it shows a toast and tries to open SplashActivity. A failed
        // start is swallowed, and the method returns either way without setting up the page.
        if (!LauncherUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, StringDecryptor.decrypt(-32658085259380L), Toast.LENGTH_LONG).show();

            try {
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            } catch (Exception ignored) {
            }
            return;
        }

        setContentView(R.layout.activity_main);
        applyFullscreenFlags();
        // The null check keeps a single interstitial instance with this activity as its listener,
        // so load results arrive in the callbacks below.
        if (interstitialAd == null) {
            interstitialAd = new MaxInterstitialAd(StringDecryptor.decrypt(-33117646760052L), this);
            interstitialAd.setListener(this);
            interstitialAd.loadAd();
        }
        MaterialTextView titleView = findViewById(R.id.tvTitle);
        if (titleView != null) {
            titleView.setText(LauncherUtils.appLabel);
        }
        // The lookup may return null, so the page setup is skipped rather than crashing when the
        // layout has no view with this id.
        final WebView webView = findViewById(R.id.wv);
        if (webView != null) {
            webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.setWebViewClient(new DefaultWebViewClient());
            webView.loadUrl(StringDecryptor.decrypt(-32937258133620L));
        }
    }

    @Override
    public final void onAdLoaded(MaxAd ad) {
        adLoadFailures = 0; // reset backoff on success
    }

    @Override
    public final void onAdLoadFailed(String unitId, MaxError error) {
        adLoadFailures++;
        // Worked delays: 1st failure gives 2^1 = 2 s, 3rd gives 8 s, and the 6th or any later
        // failure gives 2^6 = 64 s because the exponent is capped by Math.min.
        long delayMs = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, adLoadFailures))); // cap 64s
        // The no-argument Handler binds to the looper of the thread delivering this callback, and
        // the retry TaskRunnable (code 0) is posted there.
        new Handler().postDelayed(new TaskRunnable(0, this), delayMs);
    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Reloads right after a failed display, so the next back press can show a fresh ad.
        if (interstitialAd != null) interstitialAd.loadAd(); // preload next
    }

    @Override
    public final void onAdHidden(MaxAd ad) {
        if (interstitialAd != null) interstitialAd.loadAd(); // preload next

    }

    @Override
    public final void onAdDisplayed(MaxAd ad) { }
    @Override
    public final void onAdClicked(MaxAd ad) { }
    @Override
    public final void onAdExpanded(MaxAd ad) { }
    @Override
    public final void onAdCollapsed(MaxAd ad) { }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) applyFullscreenFlags();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Resumes page timers and scripts when the activity becomes visible again, as a pair with
        // the pause in onStop.
        setWebViewsPaused(getWindow().getDecorView(), false);
    }

    @Override
    public final void onStop() {
        // Pauses before super.onStop, while the window and its views are still in place.
        setWebViewsPaused(getWindow().getDecorView(), true);
        super.onStop();
    }

    @Override
    public final void onBackPressed() {
        // The pages take the press while one can be popped; otherwise the two-press rule below.
        if (getOnBackPressedDispatcher().hasEnabledCallbacks()) {
            super.onBackPressed();
            return;
        }
        // Showing the ad does not consume the press. Execution falls through to the timing check,
        // so a first press can both show the ad and show the exit toast.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
        } else {
            StringDecryptor.decrypt(-32761164474484L);
            StringDecryptor.decrypt(-32825588983924L);
        }
        // A second press within 2000 ms finishes. Since lastBackPressTime starts at 0, the first
        // press shows the toast and records the time.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, StringDecryptor.decrypt(-33186366236788L), Toast.LENGTH_LONG).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * Used at startup and on every focus gain. It adds FLAG_KEEP_SCREEN_ON, and on API 30 and
     * later it disables fit-system-windows through WindowInsetsHelper, hides the status and
     * navigation bars and passes the controller to InsetsHelper.configure. Older releases use the
     * legacy visibility bit mask.
     */
    public final void applyFullscreenFlags() { Window window = getWindow(); window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); if (Build.VERSION.SDK_INT >= 30) { WindowInsetsHelper.disableFitSystemWindows(window); WindowInsetsController controller = window.getInsetsController(); if (controller != null) { controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars()); InsetsHelper.configure(controller); } } else { window.getDecorView().setSystemUiVisibility(5894); } } // keep screen on, hide bars at runtime
}
