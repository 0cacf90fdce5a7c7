/*
 * Shared Robolectric fixture for the launcher tests. Before each test it starts a local sample
 * backend, clears the cached GPU vendor, grants the splash's required permissions and registers
 * one created UpdateService, so any bindService call for it receives that instance's binder. After
 * each test it closes the backend. Subclasses use the helpers to launch the splash, follow started
 * activities, drive the main looper until a condition holds, fake a finished page load, go offline
 * and build service messages. They then assert on the same service instance through the service
 * field.
 */
package my.ixmefen.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import backend.LauncherBackend;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import my.ixmefen.launcher.utils.LauncherUtils;
import my.ixmefen.launcher.utils.ShadowSignatureChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import strings.StringDecryptor;

/**
 * Launcher tests begin behind the signature check (shadow), with the backend stand-in serving the
 * sample data, the runtime permissions granted and UpdateService ready for binding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignatureChecker.class, instrumentedPackages = "my.ixmefen.launcher.utils", qualifiers = "land")
public abstract class LauncherTestBase {
    protected Application app;
    protected LauncherBackend backend;
    protected UpdateService service;

    @Before
    public void startBackend() throws IOException {
        app = RuntimeEnvironment.getApplication();
        backend = LauncherBackend.startSample().pointLauncher();
        // gpuVendor is a static field that outlives a single test in the same JVM, so a value set
        // by one test would otherwise carry into the next.
        LauncherUtils.gpuVendor = null;
        shadowOf(app).grantPermissions(SplashActivity.getRequiredPermissions());
        service = Robolectric.buildService(UpdateService.class).create().get();
        // Every bind to UpdateService reaches this one instance, which lets tests read fields such
        // as updateMode, pendingFiles and clientMessenger after the activities have talked to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpdateService.class), service.onBind(null));
    }

    @After
    public void stopBackend() {
        backend.close();
    }

    /**
     * Tests look up expected texts, extra keys and preference names through the decryptor by id
     * instead of writing them out.
     */
    static String t(long id) {
        return StringDecryptor.decrypt(id);
    }

    /** The settings JSON with one key's value replaced (a JSON literal). */
    String settingsWith(String key, String json) throws IOException {
        // The pattern matches the first quoted key followed by a value running up to the next
        // comma or newline, so only single-line values without commas can be replaced. For
        // example, settingsWith("k", "false") turns "k": true, into "k": false, and leaves the
        // rest of the file unchanged.
        return backend.text("settings.json").replaceFirst("\"" + key + "\": [^,\\n]+", "\"" + key + "\": " + json);
    }

    void goOffline() {
        // With no active network info, connectivity checks in the app see the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    ActivityController<SplashActivity> launchSplash() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup();
    }

    /** Runs the main looper, its clock 50 ms a step, until done holds; other threads run freely. */
    public static void runUntil(String what, BooleanSupplier done) {
        // The 20-second limit is real wall-clock time, separate from the looper's simulated clock,
        // which moves 50 ms per pass.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // idleFor only advances the main looper's simulated clock, so this short real
                // sleep gives the backend and service threads time to make progress between
                // passes.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity that from started next, which must be of type next; created and shown. */
    static <T extends Activity> T follow(Activity from, Class<T> next) {
        // getNextStartedActivity removes the intent it returns, so a second follow from the same
        // activity sees the next start or fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from, intent);
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    public static void pageFinished(WebView view) {
        // Robolectric's WebView does not load pages and never calls onPageFinished itself, so the
        // test calls the view's client directly with the last loaded URL.
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
    }

    static Message message(int what, String key, String value) {
        // The message has no target handler; it is meant to be passed straight to a handler's
        // handleMessage.
        Message message = Message.obtain(null, what);
        Bundle data = new Bundle();
        data.putString(key, value);
        message.setData(data);
        return message;
    }
}
