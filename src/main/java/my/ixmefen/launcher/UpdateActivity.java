/*
 * Shows update status in a WebView page and talks to UpdateService over Messengers. The display
 * state lives in updateInfo. updateProgress and pushUpdateInfo turn it into JavaScript calls,
 * which are delivered only once pageLoaded is true and the view exists. onCreate configures the
 * WebView, pushes an initial state and reads the start mode from the intent. It then binds the
 * service when no messenger is set, or sends message 7 with replyMessenger when the mode is
 * RUNNING. onPause and onResume run page scripts around pausing and resuming the view, and
 * onDestroy tears the view down and unbinds.
 */
package my.ixmefen.launcher;

import app.launcher.handlers.WindowInsetsHelper;
import app.launcher.handlers.ServiceConnectionHandler;
import app.launcher.handlers.PageWebViewClient;
import app.launcher.handlers.UpdateMessageHandler;

import chrome.ChromeClient;

import strings.StringDecryptor;

import app.launcher.handlers.UpdateMode;
import app.launcher.handlers.UpdateInfo;

import app.launcher.insets.InsetsHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import my.ixmefen.launcher.utils.LauncherUtils;

public class UpdateActivity extends AppCompatActivity {

    public static final int startCount = 0;
    public WebView webView;
    public Messenger serviceMessenger;
    public boolean serviceBound;

    /**
     * Gates runScript, so every script call made before the page is loaded is dropped rather than
     * queued. It is volatile so a write made on another thread is seen by the UI thread.
     */
    public volatile boolean pageLoaded;

    /**
     * Passed as replyTo, so replies from the service are handled by an UpdateMessageHandler bound
     * to this activity.
     */
    public final Messenger replyMessenger = new Messenger(new UpdateMessageHandler(this));

    public UpdateMode mode = UpdateMode.PASSIVE;
    /**
     * Built in the field initializer, which reads LauncherUtils.appLabel at construction time.
     * onCreate sets the title again.
     */
    public final UpdateInfo updateInfo = createDefaultUpdateInfo();

    static {
        StringDecryptor.decrypt(-69809552369780L);
        StringDecryptor.decrypt(-69994235963508L);
        StringDecryptor.decrypt(-70380783020148L);
    }

    private UpdateInfo createDefaultUpdateInfo() {
        UpdateInfo info = new UpdateInfo();
        info.title = LauncherUtils.appLabel;
        info.message = StringDecryptor.decrypt(-66528197355636L);
        info.primaryText = StringDecryptor.decrypt(-66699996047476L);
        info.secondaryText = StringDecryptor.decrypt(-66704291014772L);
        info.actionEnabled = true;
        return info;
    }

    /**
     * A null input returns a fixed text. Otherwise two literal replacements run in order and the
     * result is wrapped in fixed fragments, so callers concatenate the return value directly.
     */
    public static String escapeForJs(String text) {
        if (text == null) return StringDecryptor.decrypt(-69637753677940L);
        String escaped = text.replace(StringDecryptor.decrypt(-69659228514420L), StringDecryptor.decrypt(-69667818449012L)).replace(StringDecryptor.decrypt(-69680703350900L), StringDecryptor.decrypt(-69689293285492L));
        return StringDecryptor.decrypt(-69650638579828L) + escaped + StringDecryptor.decrypt(-69702178187380L);
    }

    /**
     * Scripts sent while the page is not loaded or the view is null are lost, not deferred.
     */
    public final void runScript(String js) {
        if (webView != null && pageLoaded) {
            webView.evaluateJavascript(js, null);
        }
    }

    /**
     * Title and message are always sent. A non-null dialogCode selects the dialog call, otherwise
     * a progress call is sent, plus one more call when actionEnabled is true. dialogCode and the
     * numeric fields are concatenated without escapeForJs.
     */
    public final void pushUpdateInfo() {
        if (webView != null && pageLoaded) {
            runScript(StringDecryptor.decrypt(-68692860872820L) + escapeForJs(updateInfo.title) + StringDecryptor.decrypt(-68864659564660L));
            runScript(StringDecryptor.decrypt(-68877544466548L) + escapeForJs(updateInfo.message) + StringDecryptor.decrypt(-69032163289204L));
            if (updateInfo.dialogCode != null) {
                runScript(StringDecryptor.decrypt(-69045048191092L) + updateInfo.dialogCode + StringDecryptor.decrypt(-69212551915636L) + escapeForJs(updateInfo.message) + StringDecryptor.decrypt(-69221141850228L) + escapeForJs(updateInfo.primaryText) + StringDecryptor.decrypt(-69229731784820L) + escapeForJs(updateInfo.secondaryText) + StringDecryptor.decrypt(-69238321719412L));
            } else {
                runScript(StringDecryptor.decrypt(-69251206621300L) + updateInfo.downloading + StringDecryptor.decrypt(-69392940542068L) + updateInfo.downloaded + StringDecryptor.decrypt(-69401530476660L) + updateInfo.total + StringDecryptor.decrypt(-69410120411252L));
                if (updateInfo.actionEnabled) {
                    runScript(StringDecryptor.decrypt(-69423005313140L));
                }
            }
        }
    }

    /**
     * Clearing dialogCode forces the progress branch of pushUpdateInfo. Example:
     * updateProgress(true, 512, 2048) shows 512 of 2048 while downloading, with actionEnabled
     * false.
     */
    public final void updateProgress(boolean downloading, long downloaded, long total) {
        updateInfo.dialogCode = null;
        updateInfo.primaryText = StringDecryptor.decrypt(-69710768121972L);
        updateInfo.secondaryText = StringDecryptor.decrypt(-69715063089268L);
        updateInfo.downloading = downloading;
        updateInfo.downloaded = downloaded;
        updateInfo.total = total;
        updateInfo.actionEnabled = !downloading;
        pushUpdateInfo();
    }

    @android.annotation.SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        applyFullscreenFlags();
        updateInfo.title = LauncherUtils.appLabel;
        webView = findViewById(R.id.wvUpdate);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new PageWebViewClient(1, this));
        webView.loadUrl(StringDecryptor.decrypt(-68508177279092L));
        // Resets the progress fields to idle, zero of zero. The message set on the next line then
        // replaces the message, and the push sends the combined state if the page is ready.
        updateProgress(false, 0, 0);
        updateInfo.message = StringDecryptor.decrypt(-68314903750772L);
        pushUpdateInfo();
        String startMode = getIntent().getStringExtra(StringDecryptor.decrypt(-68486702442612L));
        // A missing extra falls back to UpdateMode.PASSIVE. An unrecognized name makes valueOf throw
        // IllegalArgumentException.
        mode = startMode != null ? UpdateMode.valueOf(startMode) : UpdateMode.PASSIVE;
        // With no service messenger it binds with BIND_AUTO_CREATE. Otherwise, only in RUNNING
        // mode, it sends message code 7 with replyMessenger so the service can answer.
        if (serviceMessenger == null) {
            bindService(new Intent(this, UpdateService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        } else if (mode == UpdateMode.RUNNING) {
            Message message = Message.obtain(null, 7);
            message.replyTo = replyMessenger;
            // A RemoteException from the send is ignored.
            try { serviceMessenger.send(message); } catch (RemoteException ignore) { }
        }
    }

    /**
     * Field initializers run in declaration order during construction, before onCreate, so this
     * connection already exists when onCreate calls bindService.
     */
    public final ServiceConnectionHandler serviceConnection = new ServiceConnectionHandler(1, this);
    public long lastBackPressTime = 0;

    @Override
    public final void onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, StringDecryptor.decrypt(-69719358056564L), Toast.LENGTH_LONG).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        for (WebView view : new WebView[]{webView}) {
            if (view != null) {
                try {
                    // Runs a page script and loads another URL before destroy. Any exception is
                    // swallowed so that super.onDestroy and the unbind still run.
                    view.evaluateJavascript(StringDecryptor.decrypt(-67876817086580L), null);
                    view.loadUrl(StringDecryptor.decrypt(-68263364143220L));
                    view.destroy();
                } catch (Exception ignore) { }
            }
        }
        // Clearing the field makes runScript and pushUpdateInfo no-ops for any message that
        // arrives after teardown.
        webView = null;
        super.onDestroy();
        // Unbinding is always attempted. The exception thrown when the connection was never bound
        // is ignored.
        try { unbindService(serviceConnection); } catch (Exception ignore) { }
    }

    @Override
    public final void onPause() {
        super.onPause();
        for (WebView view : new WebView[]{webView}) {

            // The script runs before onPause, while the view is still active.
            if (view != null) { view.evaluateJavascript(StringDecryptor.decrypt(-66708585982068L), null); view.onPause(); }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        for (WebView view : new WebView[]{webView}) {
            // The view is resumed before the script runs, the reverse of the order in onPause.
            if (view != null) { view.onResume(); view.evaluateJavascript(StringDecryptor.decrypt(-67095133038708L), null); }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) applyFullscreenFlags();
    }

    /**
     * Adds FLAG_KEEP_SCREEN_ON again on every focus gain, which is harmless after onCreate already
     * set it. On API 30 and later it disables fit-system-windows and hides the status and
     * navigation bars. Older releases use the legacy visibility mask.
     */
    public final void applyFullscreenFlags() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsHelper.disableFitSystemWindows(window);
            WindowInsetsController controller = window.getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                InsetsHelper.configure(controller);
            }
        } else {
            window.getDecorView().setSystemUiVisibility(5894);
        }
    }
}
