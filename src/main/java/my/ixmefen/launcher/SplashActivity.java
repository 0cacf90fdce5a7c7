/*
 * Startup screen that prepares the device before the launcher proceeds. After a package signature
 * check it loads a page into a WebView, initialises the AppLovin SDK, wraps UpdateMessageHandler
 * in a Messenger, and attaches a GLSurfaceView whose renderer classifies the GPU from its GL
 * extension string. It then checks permissions. continueStartup runs directly when all are already
 * granted, or after the permission result arrives. That step creates the app's external
 * directories, sends messages to the page, checks the network, syncs remote data, normalises one
 * stored preference and schedules SplashRunnable. Every JavaScript call into the page is skipped
 * until pageReady is true.
 */
package my.ixmefen.launcher;

import app.launcher.handlers.ServiceConnectionHandler;
import app.launcher.handlers.PageWebViewClient;
import app.launcher.handlers.ScriptRunnable;
import app.launcher.handlers.SplashRunnable;
import app.launcher.handlers.UpdateMessageHandler;

import chrome.ChromeClient;

import app.launcher.data.DataLoader;

import callbacks.ActivityCallback;

import strings.StringDecryptor;

import callbacks.ScreenshotCallback;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;

import app.launcher.handlers.WindowInsetsHelper;

import app.launcher.insets.InsetsHelper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import my.ixmefen.launcher.utils.GpuVendor;
import my.ixmefen.launcher.utils.LauncherUtils;
import my.ixmefen.launcher.utils.LoaderThreadTask;
import my.ixmefen.launcher.utils.SignatureChecker;

public class SplashActivity extends AppCompatActivity implements GLSurfaceView.Renderer {

    public static final int STARTUP_STATE = 0;
    /**
     * Kept as a field because this activity is its renderer. onSurfaceCreated runs on the GL
     * thread once the surface exists.
     */
    public GLSurfaceView glSurfaceView;
    public WebView webView;
    /**
     * Gates sendMessageToWeb and notifyWebReady. It is volatile so that a write made on another
     * thread is seen by the UI thread.
     */
    public volatile boolean pageReady;
    /**
     * Stays null until startLoading creates it. onResume reads it to resume a pending load.
     */
    public DataLoader dataLoader;
    /**
     * Messages sent to this messenger are delivered to messengerHandler.
     */
    public Messenger serviceMessenger;
    /**
     * onDestroy unbinds serviceConnection only while this is non-null.
     */
    public Messenger boundMessenger;
    public UpdateMessageHandler messengerHandler;
    /**
     * Created with code 0 and this activity, and passed to unbindService in onDestroy.
     */
    public final ServiceConnectionHandler serviceConnection = new ServiceConnectionHandler(0, this);
    public boolean started = false;
    public long lastBackPressTime = 0;

    static {
        StringDecryptor.decrypt(-38808478427252L);
    }

    /**
     * Does nothing if a loader already exists, so repeated calls create only one loader. The
     * script runnable (code 18) is posted to the loader's handler before the background
     * LoaderThreadTask starts.
     */
    public static void startLoading(SplashActivity activity) {
        if (activity.dataLoader == null) {
            DataLoader dataLoader = new DataLoader(activity, new ActivityCallback(activity));
            activity.dataLoader = dataLoader;
            String script = StringDecryptor.decrypt(-75715132401780L);
            dataLoader.handler.post(new ScriptRunnable(dataLoader, 18, script));
            new Thread(new LoaderThreadTask(dataLoader, 0)).start();
        }
    }

    /**
     * The two SDK branches together cover every API level, so the returned array always holds
     * exactly three entries: two that depend on the level plus one common one.
     */
    public static String[] getRequiredPermissions() {
        java.util.ArrayList<String> permissions = new java.util.ArrayList<>();
        if (Build.VERSION.SDK_INT >= 33) {
            permissions.add(StringDecryptor.decrypt(-34809863874676L));
            permissions.add(StringDecryptor.decrypt(-34964482697332L));
        } else if (Build.VERSION.SDK_INT <= 32) {
            permissions.add(StringDecryptor.decrypt(-35127691454580L));
            permissions.add(StringDecryptor.decrypt(-35303785113716L));
        }
        permissions.add(StringDecryptor.decrypt(-35484173740148L));
        return permissions.toArray(new String[0]);
    }

    @android.annotation.SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Permitting everything turns off StrictMode thread checks, so disk or network work on the
        // main thread is not flagged. It is set before super.onCreate, so it covers the rest of
        // startup.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        super.onCreate(savedInstanceState);
        // A failed signature check finishes before any view, WebView or ads SDK is set up.
        if (!SignatureChecker.isSignatureValid(this, getPackageName())) {
            StringDecryptor.decrypt(-34655245052020L); StringDecryptor.decrypt(-34719669561460L); finish(); return;
        }
        setContentView(R.layout.activity_splash);
        applyFullscreenFlags();
        webView = findViewById(R.id.wvSplash);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Local file loading is allowed, but scripts from file URLs cannot read other files or any
        // other origin.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Lets page media start without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebChromeClient(new ChromeClient());
        // The page client is created with code 0 and this activity.
        webView.setWebViewClient(new PageWebViewClient(0, this));
        webView.loadUrl(StringDecryptor.decrypt(-35728986876020L));
        AppLovinSdk.getInstance(this).setMediationProvider(StringDecryptor.decrypt(-34792684005492L));
        AppLovinSdk.initializeSdk(this, new ScreenshotCallback(4)); // init ads SDK
        messengerHandler = new UpdateMessageHandler(this);
        // Messages sent to this Messenger are handled by the UpdateMessageHandler instance created
        // just above.
        serviceMessenger = new Messenger(messengerHandler);
        glSurfaceView = findViewById(R.id.glSplash);
        glSurfaceView.setRenderer(this);
        // The first missing permission triggers a single request for the whole list, and onCreate
        // returns. In that case continueStartup runs later from onRequestPermissionsResult.
        for (String permission : getRequiredPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, getRequiredPermissions(), 1337); // request, result in onRequestPermissionsResult
                return;
            }
        }
        continueStartup(); // perms already granted
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glGetString(GL10.GL_RENDERER);
        StringDecryptor.decrypt(-37494218434676L);
        StringDecryptor.decrypt(-37558642944116L);
        String extensions = gl.glGetString(GL10.GL_EXTENSIONS);
        StringDecryptor.decrypt(-37605887584372L);
        StringDecryptor.decrypt(-37670312093812L);
        GpuVendor detected;
        // The first token wins if several are present. Any of the three other tokens gives
        // SECONDARY, and null extensions or no match give DEFAULT.
        if (extensions != null && extensions.contains(StringDecryptor.decrypt(-37726146668660L))) {
            detected = GpuVendor.PRIMARY;
        } else if (extensions != null && (extensions.contains(StringDecryptor.decrypt(-37867880589428L)) || extensions.contains(StringDecryptor.decrypt(-38005319542900L)) || extensions.contains(StringDecryptor.decrypt(-38142758496372L)))) {
            detected = GpuVendor.SECONDARY;
        } else {
            detected = GpuVendor.DEFAULT;
        }
        // Stored in a static field so other code can read the result after the GL callback has
        // run.
        LauncherUtils.gpuVendor = detected;
        StringDecryptor.decrypt(-38271607515252L);
        StringDecryptor.decrypt(-38336032024692L);
        LauncherUtils.gpuVendor.name();
        // GL callback is on the GL thread; webView/UI work must run on the main thread.
        runOnUiThread(new SplashRunnable(this, 1));
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) { }

    @Override
    public final void onDrawFrame(GL10 gl) { }

    /**
     * Reached either straight from onCreate or from the permission result. Both paths stop early
     * without scheduling SplashRunnable when there is no network.
     */
    public final void continueStartup() {
        
        // getExternalFilesDir and getObbDir create their directories if absent, so these calls
        // make sure the storage paths exist before loading starts.
        getExternalFilesDir(StringDecryptor.decrypt(-36338872232052L));
        getObbDir();
        getExternalMediaDirs();
        // Dropped silently if the page has not reported ready yet.
        sendMessageToWeb(StringDecryptor.decrypt(-36347462166644L));
        if (!LauncherUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, StringDecryptor.decrypt(-36446246414452L), Toast.LENGTH_LONG).show();
            // On the offline path the preferences are exported before returning, and nothing
            // further is scheduled.
            LauncherUtils.exportPreferences(this);
            return;
        }
        LauncherUtils.syncRemoteData(this);
        SharedPreferences launcherPrefs = getSharedPreferences(StringDecryptor.decrypt(-36549325629556L), MODE_PRIVATE);
        // Reads a stored value with a fixed default. If it equals neither of the two accepted
        // values, it is replaced with a fixed value. Otherwise it is left unchanged.
        String lastAction = launcherPrefs.getString(StringDecryptor.decrypt(-36609455171700L), StringDecryptor.decrypt(-36656699811956L));
        if (!StringDecryptor.decrypt(-36678174648436L).equals(lastAction) && !StringDecryptor.decrypt(-36699649484916L).equals(lastAction)) {
            launcherPrefs.edit().putString(StringDecryptor.decrypt(-36721124321396L), StringDecryptor.decrypt(-36768368961652L)).apply();
        }
        sendMessageToWeb(StringDecryptor.decrypt(-37116261312628L));
        // Does nothing until pageReady is true, so calling it early has no effect.
        notifyWebReady();
        // The no-argument Handler binds to the calling thread's looper, here the main thread, and
        // SplashRunnable with code 0 runs 2500 ms later.
        new Handler().postDelayed(new SplashRunnable(this, 0), 2500);
    }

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

    public final void notifyWebReady() {
        // Builds the call by placing the literal true between two fixed fragments. No result
        // callback is used.
        if (webView != null && pageReady) {
            webView.evaluateJavascript(StringDecryptor.decrypt(-36137008769140L) + "true" + StringDecryptor.decrypt(-36325987330164L), null);
        }
    }

    public final void sendMessageToWeb(String message) {
        if (webView == null || !pageReady || message == null) return;
        // Applies two literal replacements in order, then places the result between a fixed prefix
        // and suffix. A null message, missing view or unready page returns earlier with nothing
        // sent.
        String escaped = message.replace(StringDecryptor.decrypt(-35913670469748L), StringDecryptor.decrypt(-35922260404340L)).replace(StringDecryptor.decrypt(-35935145306228L), StringDecryptor.decrypt(-35943735240820L));
        String js = StringDecryptor.decrypt(-35956620142708L) + escaped + StringDecryptor.decrypt(-36119828899956L);
        webView.evaluateJavascript(js, null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (boundMessenger != null) {
            // IllegalArgumentException, which unbindService raises for a connection that is not
            // registered, is ignored so teardown continues.
            try { unbindService(serviceConnection); } catch (IllegalArgumentException ignore) {}
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
         
        DataLoader dataLoader = this.dataLoader;
        // The flag is cleared before resume is called, so each pending flag leads to at most one
        // resume, and only when a loader and its file both exist.
        if (dataLoader != null && dataLoader.pendingResume && dataLoader.file != null) {
            dataLoader.pendingResume = false;
            dataLoader.resume();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1337) {
            // An empty result array means the request was interrupted, which gets a toast. Startup
            // continues whether or not the permissions were granted.
            if (grantResults.length == 0) {
                Toast.makeText(this, StringDecryptor.decrypt(-35621612693620L), Toast.LENGTH_LONG).show();
            }
            continueStartup();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onBackPressed() {
        // Same two-press rule as the other activities: a press more than 2000 ms after the last
        // one shows a toast and records the time, and a second press within 2000 ms finishes.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, StringDecryptor.decrypt(-38610909931636L), Toast.LENGTH_LONG).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the full-screen flags each time the window regains focus.
        if (hasFocus) applyFullscreenFlags();
    }
}
