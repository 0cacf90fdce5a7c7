package my.ixmefen.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.launcher.data.DataLoader;
import app.launcher.handlers.CheckResult;

import backend.LauncherBackend;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import my.ixmefen.launcher.utils.LauncherUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class DataLoaderTest extends LauncherTestBase {
    ActivityController<SplashActivity> controller;
    SplashActivity splash;

    @Before
    public void sameVersionOnTheServer() throws IOException {
        // The served settings report version 1.0, so the splash check answers VERSION_MATCH and
        // goes on to the data loader.
        backend.put("settings.json", settingsWith("-71162467068020", "\"1.0\""));
    }

    /**
     * Launches the splash screen, waits until any alert dialog exists, and returns the latest one.
     */
    AlertDialog loaderDialog() {
        controller = launchSplash();
        splash = controller.get();
        runUntil("the loader's dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling after the click lets work that the button's handler posted to the main looper run
     * before the test asserts.
     */
    void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loaderFetchesThePackageStopsAtTheSettingsScreenAndResumesToTheMainScreen() throws IOException {
        AlertDialog dialog = loaderDialog();
        assertSame(CheckResult.VERSION_MATCH, service.updateMode);
        DataLoader loader = splash.dataLoader;
        assertEquals(app.getString(R.string.loader_permission), shadowOf(dialog).getMessage());
        // The fetched file must match the sample package byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(LauncherBackend.SAMPLE_DATA, "package.apk").toPath()), Files.readAllBytes(loader.file.toPath()));
        // Until the settings screen returns, the loader keeps pendingResume set.
        assertTrue(loader.pendingResume);

        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(t(-76926313179252L), settings.getAction());
        assertEquals(t(-77115291740276L) + app.getPackageName(), settings.getDataString());

        // Pausing and resuming stands for coming back from the settings screen. It clears the flag
        // and starts the main screen and then the install view, in that order, before finishing
        // the splash.
        controller.pause().resume();
        assertFalse(loader.pendingResume);
        Intent main = shadowOf(splash).getNextStartedActivity();
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(t(-32142689183860L), main.getStringExtra(t(-32086854609012L)));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(loader.file), install.getData());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void missingSettingsScreenEndsInTheErrorDialog() {
        AlertDialog dialog = loaderDialog();
        // With activity checks on, Robolectric throws when no activity resolves an intent, so
        // opening the settings screen fails.
        shadowOf(app).checkActivities(true);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, error);
        assertEquals(t(-77153946445940L), shadowOf(error).getMessage());
        // After the error dialog the splash holds no loader.
        assertNull(splash.dataLoader);
    }

    @Test
    public void failedFetchOffersTheWebsiteAndARetry() {
        // Taking the package off the backend makes the fetch fail before the permission step.
        backend.put("package.apk", null);
        AlertDialog error = loaderDialog();
        assertEquals(app.getString(R.string.loader_failed), shadowOf(error).getMessage());
        assertNull(splash.dataLoader);

        // The negative button opens the site's base URL.
        click(error, DialogInterface.BUTTON_NEGATIVE);
        Intent site = shadowOf(splash).getNextStartedActivity();
        assertEquals(t(-33736122050676L), site.getAction());
        assertEquals(Uri.parse(LauncherUtils.baseUrl), site.getData());

        // The positive button retries, which creates a new loader.
        click(error, DialogInterface.BUTTON_POSITIVE);
        assertNotNull(splash.dataLoader);
    }
}
