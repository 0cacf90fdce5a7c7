/*
 * Covers what the splash does after binding to UpdateService. It hands the service its messenger,
 * and the service's check result sends it to the update screen or the main screen, blocks it with
 * a dialog, or only shows a toast when offline. Each test edits backend files to steer the check,
 * then waits in real time for the routing, because the check runs on the service's and backend's
 * threads.
 */
package my.ixmefen.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import app.launcher.handlers.CheckResult;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import my.ixmefen.launcher.utils.LauncherUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class UpdateCheckTest extends LauncherTestBase {

    SplashActivity routed(SplashActivity splash) {
        // peekNextStartedActivity leaves the intent in place, so the caller can still take it with
        // getNextStartedActivity.
        runUntil("the splash to route", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    void noFilesToQueue() throws IOException {
        backend.put("files-1.json", "{\"files\": []}");
        // With the first list empty and this settings value blanked, the check finds nothing to
        // queue and reports NO_FILES, as the main-screen test shows.
        backend.put("settings.json", settingsWith("-71626323535988", "\"\""));
    }

    @Test
    public void boundSplashAsksTheServiceForTheCheck() {
        SplashActivity splash = launchSplash().get();
        // The wait ends once the service has recorded the splash's messenger as its client, which
        // means the request arrived.
        runUntil("the check request", () -> splash.serviceMessenger.equals(service.clientMessenger));
        assertNotNull(splash.boundMessenger);
    }

    @Test
    public void offlineWhenBoundOnlyToasts() {
        ActivityController<SplashActivity> controller = launchSplash();
        // Going offline after launch but before the delayed bind means the bound splash only
        // toasts. Idling the service's looper then shows that no request ever reached it.
        goOffline();
        runUntil("the binding", () -> controller.get().boundMessenger != null);
        assertEquals(t(-38383276664948L), ShadowToast.getTextOfLatestToast());
        shadowOf(service.handler.getLooper()).idle();
        assertNull(service.clientMessenger);
    }

    @Test
    public void newVersionWithFilesToFetchOpensTheUpdateScreenOnce() throws IOException {
        // Files type B's list 1 names only the town map; list 2 is left out.
        backend.put("list-b.json", "{\"files\": [" + UpdateFlowTest.entry(UpdateFlowTest.SUB + "maps/town.dat", 800, "") + "]}");
        // Points the files-type-B key at list-b and blanks the other list key, so which list the
        // check reads depends on the stored files type.
        backend.put("settings.json", settingsWith("-71566193993844", "\"" + backend.url("list-b.json") + "\""));
        backend.put("settings.json", settingsWith("-71626323535988", "\"\""));
        SplashActivity splash = routed(launchSplash().get());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("RUNNING", next.getStringExtra(t(-68486702442612L)));
        assertTrue(splash.isFinishing());
        // With no stored files type the check does not take list-b: it finds one pending file of
        // 2000 bytes, not the 800-byte town map.
        assertSame(CheckResult.FILES_PENDING, service.updateMode);
        assertEquals("1.1", service.lastError);
        assertEquals(1, service.pendingFiles.size());
        assertEquals(2000, service.pendingBytes);

        // A repeated FILES_PENDING message after routing starts nothing more, so the update screen
        // opens only once.
        splash.messengerHandler.handleMessage(message(5, t(-33925100611700L), "FILES_PENDING"));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The stored files type B takes list 1 from its own key (the town map, 800 bytes).
        app.getSharedPreferences(t(-36549325629556L), 0).edit().putString(t(-36609455171700L), t(-36699649484916L)).commit();
        // The second splash talks to the same service, so pendingBytes now reflects list-b's
        // single 800-byte entry.
        routed(launchSplash().get());
        assertEquals(800, service.pendingBytes);
    }

    @Test
    public void newVersionWithNothingToFetchOpensTheMainScreen() throws IOException {
        noFilesToQueue();
        SplashActivity splash = routed(launchSplash().get());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(t(-32142689183860L), next.getStringExtra(t(-32086854609012L)));
        assertSame(CheckResult.NO_FILES, service.updateMode);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unreadableFileListFallsBackToTheMainScreen() throws IOException {
        // Storing null for the file list makes it unreadable, and the check then reports NONE and
        // still routes to the main screen.
        backend.put("files-1.json", null);
        SplashActivity splash = routed(launchSplash().get());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertSame(CheckResult.NONE, service.updateMode);
    }

    @Test
    public void serverFlagOffShowsABlockingDialogWhoseButtonClosesTheSplash() throws IOException {
        // False for this key makes the splash show a dialog that cannot be cancelled; its button
        // finishes the splash without starting another screen.
        backend.put("settings.json", settingsWith("-100471323895924", "false"));
        SplashActivity splash = launchSplash().get();
        runUntil("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(t(-34242928191604L), shadowOf(dialog).getTitle());
        assertEquals(t(-34277287929972L), shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(splash.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the click run before the finish is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void offlineWhenRoutingOnlyToasts() throws IOException {
        noFilesToQueue();
        SplashActivity splash = launchSplash().get();
        runUntil("the check request", () -> service.clientMessenger != null);
        // Going offline after the service has the request but before the result arrives leaves the
        // splash open, with only a toast.
        goOffline();
        runUntil("the toast", () -> t(-34552165836916L).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void refusedBackendAnswersModeNoneAndTheFlagCheckBlocks() throws IOException {
        // Opening and then closing a server socket on a free loopback port leaves a port with
        // nothing listening, so fetching the settings is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            LauncherUtils.settingsUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/settings.json";
        }
        // Setting a non-NONE value first shows that the failed check overwrites it with NONE.
        service.updateMode = CheckResult.FILES_PENDING;
        launchSplash();
        runUntil("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(t(-34242928191604L), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertSame(CheckResult.NONE, service.updateMode);
    }
}
