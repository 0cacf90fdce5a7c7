/*
 * Exercises SplashActivity as launched from the launcher intent. The tests cover the quiet
 * application swallowing console output, layout and window setup, permission requests, GPU
 * detection from GL extension strings, offline versus online startup with its delayed service
 * bind, page-ready messaging, and unbinding on destroy. They also cover the two-press exit shared
 * by the splash, update and main screens. Toasts, preferences and bound connections are read
 * through Robolectric shadows.
 */
package my.ixmefen.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import app.launcher.handlers.PageWebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import my.ixmefen.launcher.utils.GpuVendor;
import my.ixmefen.launcher.utils.LauncherUtils;
import my.ixmefen.util.QuietApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class SplashTest extends LauncherTestBase {

    /**
     * Static buffer that stdout and stderr are pointed at once per class, so any output that still
     * reaches either stream shows up in its size.
     */
    static final ByteArrayOutputStream console = new ByteArrayOutputStream();

    /** Runs before Robolectric creates the application for each test. */
    @BeforeClass
    public static void catchConsole() {
        System.setOut(new PrintStream(console, true));
        // stderr shares the same PrintStream, so a single size check covers both streams.
        System.setErr(System.out);
    }

    @Test
    public void consoleIsSilencedByTheApplication() {
        assertTrue(app instanceof QuietApp);
        // Reset drops whatever was captured before the application took over the streams; a size
        // of 0 afterwards means neither println reached the buffer.
        console.reset();
        System.out.println("out");
        System.err.println("err");
        assertEquals(0, console.size());
    }

    @Test
    public void splashStartedFromTheLauncherIntentShowsItsLayoutWithTheSplashWebViewLoadingItsPage() {
        SplashActivity splash = launchSplash().get();
        assertSame(splash.webView, splash.findViewById(R.id.wvSplash));
        assertTrue(splash.findViewById(R.id.glSplash) instanceof GLSurfaceView);
        assertEquals(t(-35728986876020L), shadowOf(splash.webView).getLastLoadedUrl());
        assertTrue(splash.webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(splash.webView).getWebViewClient() instanceof PageWebViewClient);
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE,
                splash.getWindow().getInsetsController().getSystemBarsBehavior());
    }

    @Test
    public void missingPermissionsAreRequestedAndAnyResultContinuesStartup() {
        // This revokes the permissions setUp granted, which forces the splash to request them.
        shadowOf(app).denyPermissions(SplashActivity.getRequiredPermissions());
        SplashActivity splash = launchSplash().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1337, request.requestCode);
        assertArrayEquals(SplashActivity.getRequiredPermissions(), request.requestedPermissions);
        SharedPreferences prefs = app.getSharedPreferences(t(-36549325629556L), 0);
        // The key is still absent while the request is pending. An empty result, with no
        // permissions and no grants, still shows a toast and stores a value, so startup continues
        // whatever the user answers.
        assertFalse(prefs.contains(t(-36609455171700L)));

        splash.onRequestPermissionsResult(1337, new String[0], new int[0]);
        assertEquals(t(-35621612693620L), ShadowToast.getTextOfLatestToast());
        assertEquals(t(-36678174648436L), prefs.getString(t(-36609455171700L), null));
    }

    @Test
    public void gpuClassComesFromTheGlExtensionsAndTheGlViewIsHiddenAfter() {
        SplashActivity splash = launchSplash().get();
        assertEquals(View.VISIBLE, splash.glSurfaceView.getVisibility());
        // Trace of the four calls: a string with both of the first two tokens gives PRIMARY, one
        // with only the third token gives SECONDARY, and one with none of them gives TERTIARY.
        // Null extensions also give TERTIARY rather than throwing. The GL view is hidden after the
        // first call.
        splash.onSurfaceCreated(gl("GL_a " + t(-37726146668660L) + " " + t(-37867880589428L)), null);
        assertSame(GpuVendor.PRIMARY, LauncherUtils.gpuVendor);
        assertEquals(View.GONE, splash.glSurfaceView.getVisibility());
        splash.onSurfaceCreated(gl("GL_a " + t(-38142758496372L)), null);
        assertSame(GpuVendor.SECONDARY, LauncherUtils.gpuVendor);
        splash.onSurfaceCreated(gl("GL_OES_standard_derivatives"), null);
        assertSame(GpuVendor.TERTIARY, LauncherUtils.gpuVendor);
        splash.onSurfaceCreated(gl(null), null);
        assertSame(GpuVendor.TERTIARY, LauncherUtils.gpuVendor);
    }

    static GL10 gl(String extensions) {
        // The proxy answers GL_EXTENSIONS with the given string and any other integer query with
        // "renderer". Any other method called on it must take an Integer first argument, or the
        // cast fails.
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> (Integer) args[0] == GL10.GL_EXTENSIONS ? extensions : "renderer");
    }

    @Test
    public void offlineStartupExportsPreferencesAndNeverBinds() {
        goOffline();
        SplashActivity splash = launchSplash().get();
        // Offline startup shows a toast and writes the settings file to external storage instead
        // of syncing.
        assertEquals(t(-36446246414452L), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(splash.getExternalFilesDir(null), LauncherUtils.SETTINGS_FILE).isFile());
        // Five simulated seconds, twice the online bind delay, pass without any connection being
        // bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void onlineStartupSyncsKeepsAnAcceptedFilesTypeAndBindsAfterTwoAndAHalfSeconds() {
        SharedPreferences prefs = app.getSharedPreferences(t(-36549325629556L), 0);
        // A value stored in advance, which the sync must keep rather than overwrite.
        prefs.edit().putString(t(-36609455171700L), t(-36699649484916L)).commit();
        SplashActivity splash = launchSplash().get();
        assertEquals("127.0.0.1", LauncherUtils.loadServerEndpoint().host);
        assertEquals("7777", LauncherUtils.loadServerEndpoint().port);
        assertEquals(t(-36699649484916L), prefs.getString(t(-36609455171700L), null));

        // No connection exists at 2.4 s and exactly one exists at 2.6 s, which places the bind
        // delay between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of(splash.serviceConnection), shadowOf(app).getBoundServiceConnections());
    }

    @Test
    public void pageMessagesWaitUntilThePageHasFinished() {
        SplashActivity splash = launchSplash().get();
        // Nothing is evaluated before the page finishes. Afterwards a single script is sent with
        // "true" between its two fragments.
        assertNull(shadowOf(splash.webView).getLastEvaluatedJavascript());
        pageFinished(splash.webView);
        assertTrue(splash.pageReady);
        assertEquals(t(-36137008769140L) + "true" + t(-36325987330164L), shadowOf(splash.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void destroyUnbindsOnlyOnceTheServiceAnswered() {
        // Destroyed before the delayed bind happens, so nothing is bound and nothing is unbound.
        launchSplash().pause().stop().destroy();
        assertTrue(shadowOf(app).getUnboundServiceConnections().isEmpty());

        ActivityController<SplashActivity> bound = launchSplash();
        // The bind completes through the service's messenger, so the test waits in real time until
        // the splash holds boundMessenger.
        runUntil("bound", () -> bound.get().boundMessenger != null);
        bound.pause().stop().destroy();
        assertEquals(List.of(bound.get().serviceConnection), shadowOf(app).getUnboundServiceConnections());
    }

    // The main screen's super call pops its pages, so there the first press at the root already
    // finishes it (left as written).
    @Test
    public void backPressShowsAToastUnlessItFollowsTheLastToastWithinTwoSeconds() {
        SplashActivity splash = launchSplash().get();
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra(t(-32086854609012L), t(-32142689183860L))).setup().get();

        splash.onBackPressed();
        assertEquals(t(-38610909931636L), ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        // Moving the last press 2001 ms back puts the next press outside the 2-second window, so
        // it shows a second toast instead of finishing.
        splash.lastBackPressTime -= 2001;
        splash.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        // Making the last press "now" puts the next press inside the window, so the screen
        // finishes without a new toast.
        splash.lastBackPressTime = System.currentTimeMillis();
        splash.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(splash.isFinishing());

        update.onBackPressed();
        assertEquals(t(-69719358056564L), ShadowToast.getTextOfLatestToast());
        assertFalse(update.isFinishing());
        update.lastBackPressTime = System.currentTimeMillis();
        update.onBackPressed();
        // The update screen's first press added the third toast; the main screen's first press
        // adds the fourth.
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(update.isFinishing());

        main.onBackPressed();
        assertEquals(t(-33186366236788L), ShadowToast.getTextOfLatestToast());
        main.lastBackPressTime = System.currentTimeMillis();
        main.onBackPressed();
        assertEquals(4, ShadowToast.shownToastCount());
        assertTrue(main.isFinishing());
    }
}
