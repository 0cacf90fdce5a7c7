/*
 * Shared base for the page tests. Before each test it starts the backend, syncs its data and
 * brings MainActivity to the resumed state, and after each test it tears both down. Subclasses
 * reach the current page through page(), drive the bottom bar with tapBar and read WebView output
 * with lastScript, all on Robolectric's main looper, which idle() drains.
 */
package my.ixmefen.launcher.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import backend.LauncherBackend;

import java.io.IOException;

import k0.A_2;
import my.ixmefen.launcher.MainActivity;
import my.ixmefen.launcher.R;
import my.ixmefen.launcher.utils.LauncherUtils;
import my.ixmefen.launcher.utils.ShadowSignatureChecker;
import navigation.BackStackEntry;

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
 * Page tests begin as the splash leaves the app: behind the signature check (shadow), the backend
 * stand-in's data synced, MainActivity started with its launch extra.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignatureChecker.class, instrumentedPackages = "my.ixmefen.launcher.utils", qualifiers = "land")
public abstract class PagesTestBase {
    protected Application app;
    protected LauncherBackend backend;
    protected ActivityController<MainActivity> controller;
    protected MainActivity main;

    @Before
    public void startMain() throws IOException {
        app = RuntimeEnvironment.getApplication();
        backend = LauncherBackend.startSample().pointLauncher();
        LauncherUtils.syncRemoteData(app);
        // The flag is static, so it is reset before the activity is built; otherwise a value left
        // by an earlier test would carry into this one.
        InformationPageFragment.urlLoaded = false;
        Intent launch = new Intent(app, MainActivity.class).putExtra(t(-32086854609012L), t(-32142689183860L));
        // setup() runs the activity through create, start and resume; idle() then runs what those
        // steps posted to the main looper.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        main = controller.get();
        idle();
    }

    @After
    public void stopBackend() {
        // The activity is paused, stopped and destroyed before the backend is closed, so its
        // lifecycle callbacks run while the backend is still open.
        controller.pause().stop().destroy();
        backend.close();
    }

    static String t(long id) {
        // Turns a numeric id into its string through StringDecryptor; the expected texts, keys and
        // URLs in these tests are built this way.
        return StringDecryptor.decrypt(id);
    }

    static void idle() {
        // Runs the tasks queued on the main looper; posted work waits until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    A_2 nav() {
        return W3.b_2.n(main.findViewById(R.id.navHost));
    }

    /** The fragment of the current destination. */
    Fragment page() {
        return ((BackStackEntry) nav().backStack.last()).fragment;
    }

    void tapBar(int itemId) {
        main.findViewById(R.id.bottomBar).findViewById(itemId).performClick();
        // Idles after the click so the page switch has finished before the caller reads page().
        idle();
    }


    static String lastScript(WebView view) {
        // Only the most recent script is kept, so a check must follow the call that runs its
        // script with no other evaluation in between.
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    static boolean shown(View view) {
        // A view counts as shown when it is attached to a parent, whatever its visibility.
        return view.getParent() != null;
    }
}
