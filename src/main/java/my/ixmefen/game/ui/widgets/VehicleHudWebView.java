/*
 * Shows a vehicle HUD page in a WebView that ignores touches, on a full-screen overlay added to
 * the activity, sized from the screen's short side and pinned to the bottom centre. update()
 * stores speed, health, fuel and mileage and pushes them to the page with a script call. Pushes
 * made before the page finishes loading are dropped, and onPageFinished replays the latest stored
 * values. The HUD is visible only while a show request is set and the pause flag is clear, so
 * pausing hides it without losing the request.
 */
package my.ixmefen.game.ui.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.Locale;

import strings.StringDecryptor;
import chrome.ChromeClient;
import webclient.DefaultWebViewClient;
import views.WebViewHelper;

// 車両HUD View。速度・体力・燃料・走行距離を WebView に渡し、画面下中央に表示する
public class VehicleHudWebView {

    private static final String PAGE = StringDecryptor.decrypt(-30106874685556L);
    /** 幅: 画面の短辺に対する割合 */
    private static final float WIDTH_OF_SCREEN_HEIGHT = 0.52f;
    /** 縦横比: 高さ / 幅 */
    private static final float HEIGHT_OVER_WIDTH = 0.65217394f;
    /** 画面下端からの余白(画面の短辺に対する割合) */
    private static final float BOTTOM_GAP_OF_SCREEN_HEIGHT = 0.025f;
    private boolean pageReady = false;   // ページ読み込み完了済みか
    private final Activity activity;
    private final WebView webView;
    private boolean wanted = false;   // 表示要求があるか
    private boolean paused = false;   // 一時停止中か(true の間は常に非表示にする)
    /**
     * These four fields hold the last values given to update(); if the page loads before any
     * update, it receives 0, 100, -1 and -1.
     */
    private float speed = 0f;
    private float health = 100f;
    private float fuel = -1f;
    private float mileage = -1f;

    @SuppressLint("SetJavaScriptEnabled")
    public VehicleHudWebView(Activity activity) {
        this.activity = activity;
        // WebView を載せる全画面のコンテナを前面に追加する
        final FrameLayout overlay = new FrameLayout(activity);
        activity.addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // タッチを一切受け取らない WebView(ゲーム側の入力を妨げない)
        webView = new WebView(activity) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                return false;
            }
        };
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setClickable(false);
        webView.setFocusable(false);
        webView.setWebChromeClient(new ChromeClient());
        WebViewHelper.prepare(webView);
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setAllowFileAccess(true);
        s.setSupportZoom(false);
        s.setTextZoom(100);
        webView.setWebViewClient(new DefaultWebViewClient() {
            @Override public void onPageFinished(WebView v, String url) {
                // This must be set before push(), which returns early while pageReady is false.
                pageReady = true;
                push();   // 読み込み完了後に最新値を投入
            }
        });
        // 下端中央に配置。実際のサイズは applySize で決める
        overlay.addView(webView, new FrameLayout.LayoutParams(1, 1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Display metrics supply a first size before the overlay has been laid out; the listener
        // below replaces it with the overlay's measured size.
        applySize(activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels);
        // コンテナのサイズが変わったら applySize を再適用する
        overlay.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            // Only a change in size counts; a layout pass that just moves the overlay leaves the
            // WebView alone.
            if ((r - l) != (or - ol) || (b - t) != (ob - ot)) {
                // Posting moves setLayoutParams out of the layout callback, so the new size is
                // requested after the current pass ends.
                overlay.post(() -> applySize(r - l, b - t));
            }
        });
        webView.loadUrl(StringDecryptor.decrypt(-29634428282996L));
        webView.setVisibility(View.GONE);  // show() が呼ばれるまで非表示
    }

    /**
     * 画面の短辺を基準に、幅=0.52*短辺 / 高さ=幅*縦横比 / 下余白=0.025*短辺 で webView を配置する
     *
     * @param screenW 領域の幅(px)
     * @param screenH 領域の高さ(px)
     */
    private void applySize(int screenW, int screenH) {
        int screenShortSide = Math.min(screenW, screenH);
        if (screenShortSide <= 0) return;  // ウィンドウ未確定時は無視
        // The same scale factor is used in portrait and landscape because it is based on the
        // shorter side; e.g. a 1920×1080 area gives newW 562, newH 367 and newBottom 27.
        int newW = Math.round(screenShortSide * WIDTH_OF_SCREEN_HEIGHT);
        int newH = Math.round(newW * HEIGHT_OVER_WIDTH);
        int newBottom = Math.round(screenShortSide * BOTTOM_GAP_OF_SCREEN_HEIGHT);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) webView.getLayoutParams();
        if (lp.width == newW && lp.height == newH && lp.bottomMargin == newBottom) return;  // リサイズ不要
        lp.width = newW;
        lp.height = newH;
        lp.bottomMargin = newBottom;
        // setLayoutParams requests a new layout with the new size and bottom margin.
        webView.setLayoutParams(lp);
    }

    /** 表示要求があり、かつ一時停止中でない時だけ表示 */
    private void applyVisibility() {
        // For example, show(true) followed by setPaused(true) hides the HUD, and setPaused(false)
        // shows it again without another show call.
        WebViewHelper.setVisible(webView, wanted && !paused);
    }

    /** 現在の車両状態(速度・体力・燃料・走行距離)をJSへ投入  ページ読み込み前は何もしない */
    private void push() {
        if (!pageReady) return;
        // Locale.US keeps the decimal separator a dot, whatever the device locale, so the
        // formatted numbers stay valid in the script; the script's result is ignored because the
        // callback is null.
        webView.evaluateJavascript(String.format(Locale.US, StringDecryptor.decrypt(-29823406844020L),
                                   speed, health, fuel, mileage), null);
    }

    /** 一時停止中は表示要求を保ったまま非表示にし、解除時に戻す */
    public void setPaused(boolean paused) {
        // The pause flag is separate from wanted, so a show request made while paused takes effect
        // as soon as the pause ends.
        this.paused = paused;
        applyVisibility();
    }

    /** 表示要求を設定 */
    public void show(boolean show) {
        wanted = show;
        applyVisibility();
    }

    /**
     * 車両状態を更新してJSへ投入する
     * @param speedKmh 速度
     * @param healthValue 体力
     * @param fuelValue 燃料
     * @param mileageValue 走行距離
     */
    public void update(float speedKmh, float healthValue, float fuelValue, float mileageValue) {
        // Values are stored even before the page is ready, so onPageFinished can push them later;
        // push() touches the WebView, which must be used from the thread that created it.
        speed = speedKmh;
        health = healthValue;
        fuel = fuelValue;
        mileage = mileageValue;
        push();
    }
}
