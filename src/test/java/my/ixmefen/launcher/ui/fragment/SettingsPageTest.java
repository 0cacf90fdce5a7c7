/*
 * Drives the settings page through its SettingsJsBridge and checks each effect in three places:
 * the shared preferences, the exported settings file and the JSON pushed to the page's WebView.
 * Setup opens the page from the information page's bridge and checks the URL that is loaded.
 * pushed() parses the last evaluated script, so several tests first run an empty script to prove
 * that a later push really happened. Settings that need a dialog are answered through the latest
 * AlertDialog's buttons, and idle() runs what the clicks post.
 */
package my.ixmefen.launcher.ui.fragment;

import static my.ixmefen.launcher.LauncherTestBase.runUntil;
import static my.ixmefen.launcher.LauncherTestBase.pageFinished;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.web.bridge.InfoJsBridge;
import app.web.bridge.SettingsJsBridge;

import java.io.File;
import java.nio.file.Files;

import my.ixmefen.launcher.SplashActivity;
import my.ixmefen.launcher.utils.LauncherUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsPageTest extends PagesTestBase {
    InformationPageFragment info;
    SettingsPageFragment settings;
    SettingsJsBridge bridge;

    @Before
    public void openSettings() {
        info = (InformationPageFragment) page();
        ((InfoJsBridge) shadowOf(info.webView).getJavascriptInterface(t(-57306902571124L))).onSettings();
        settings = (SettingsPageFragment) page();
        // The settings page registers its own interface under its own name from t().
        bridge = (SettingsJsBridge) shadowOf(settings.webView).getJavascriptInterface(t(-60665566996596L));
        assertEquals(t(-60472293468276L), shadowOf(settings.webView).getLastLoadedUrl());
    }

    /** The settings JSON the page was last given. */
    JSONObject pushed() throws Exception {
        String script = lastScript(settings.webView);
        // The script itself is the failure message, so a failing check shows what was run.
        assertTrue(script, script.startsWith(t(-63083633584244L)) && script.endsWith(t(-63255432276084L)));
        // Strips the fixed prefix and suffix and parses the rest: a prefix, then {"a":1}, then the
        // suffix yields {"a":1}, and text that is not a JSON object makes the constructor throw.
        return new JSONObject(script.substring(t(-63083633584244L).length(), script.length() - t(-63255432276084L).length()));
    }

    String exported() throws Exception {
        // The export holds key=value lines ending in a newline, which the contains checks rely on.
        return new String(Files.readAllBytes(new File(app.getExternalFilesDir(null), LauncherUtils.SETTINGS_FILE).toPath()));
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences(t(-60412163926132L), 0);
    }

    @Test
    public void pageReadyPushesTheStoredSettingsAndEachSaveIsStoredAndApplied() throws Exception {
        // Loading the page pushes the stored settings; before any save these are the defaults 50,
        // 60 and true.
        pageFinished(settings.webView);
        JSONObject json = pushed();
        assertEquals(50, json.getInt(t(-61571805096052L)));
        assertEquals(60, json.getInt(t(-62027071629428L)));
        assertTrue(json.getBoolean(t(-60734286473332L)));

        // Each save goes to the preferences and is exported at once; 1.5f is written as 1.5.
        bridge.saveBoolean(t(-60777236146292L), false);
        assertFalse(prefs().getBoolean(t(-60777236146292L), true));
        assertTrue(exported().contains(t(-60777236146292L) + "=false\n"));
        bridge.saveFloat(t(-61498790652020L), 1.5f);
        assertEquals(1.5f, prefs().getFloat(t(-61498790652020L), 0), 0);
        assertTrue(exported().contains(t(-61498790652020L) + "=1.5\n"));
        bridge.saveInt(t(-61623344703604L), 70);
        assertTrue(exported().contains(t(-61623344703604L) + "=70\n"));

        // A second load pushes again, now showing the saved int of 70 and the boolean set to
        // false.
        pageFinished(settings.webView);
        json = pushed();
        assertEquals(70, json.getInt(t(-61571805096052L)));
        assertFalse(json.getBoolean(t(-60734286473332L)));

        // restoreDefaults pushes at once, with no page load, sets the values back to 50 and 1.0,
        // rewrites the export and shows a toast.
        bridge.restoreDefaults();
        json = pushed();
        assertEquals(50, json.getInt(t(-61571805096052L)));
        assertEquals(1.0, json.getDouble(t(-61430071175284L)), 0);
        assertTrue(exported().contains(t(-61623344703604L) + "=50\n"));
        assertEquals(t(-60227480332404L), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filesTypeIsConfirmedThenStoredAndTheLauncherRestartsThroughTheSplash() throws Exception {
        pageFinished(settings.webView);
        // A type that is not accepted opens no dialog.
        bridge.setFilesType("other");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        String type = t(-58797256222836L);
        bridge.setFilesType(type);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(t(-58964759947380L), shadowOf(dialog).getTitle());
        assertEquals(t(-59003414653044L) + type + t(-59222457985140L), shadowOf(dialog).getMessage());
        // The dialog can't be dismissed by back or an outside touch, only by its buttons.
        assertFalse(shadowOf(dialog).isCancelable());
        // An empty script replaces the last one, so the pushed() check after the negative button
        // proves that cancelling pushed the settings again.
        settings.webView.evaluateJavascript("", null);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        pushed();
        assertFalse(main.isFinishing());

        bridge.setFilesType(type);
        // Confirming stores and exports the type, then starts SplashActivity and finishes this
        // activity, so the launcher restarts through the splash.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(type, prefs().getString(t(-59273997592692L), null));
        assertTrue(exported().contains(t(-59273997592692L) + "=" + type + "\n"));
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void modifyFilesAsksOnlyWhenEnabling() throws Exception {
        pageFinished(settings.webView);
        // Enabling asks first; the empty script again lets pushed() prove that cancelling pushes
        // the unchanged settings.
        bridge.setModifyFiles(true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(t(-59377076807796L), shadowOf(dialog).getTitle());
        settings.webView.evaluateJavascript("", null);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        pushed();
        assertFalse(prefs().getBoolean(t(-60111516215412L), false));
        bridge.setModifyFiles(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(prefs().getBoolean(t(-60111516215412L), false));
        assertTrue(exported().contains(t(-60111516215412L) + "=true\n"));
        pushed();

        // Clearing the recorded dialogs lets the null check show that disabling opens none; the
        // value is stored, exported and pushed at once.
        ShadowAlertDialog.reset();
        bridge.setModifyFiles(false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(prefs().getBoolean(t(-60111516215412L), true));
        assertTrue(exported().contains(t(-60111516215412L) + "=false\n"));
        pushed();
    }

    @Test
    public void changelogIsFetchedOffTheMainThreadIntoADialog() throws Exception {
        bridge.showChangelog();
        // The text is fetched off the main thread, so the test waits for the dialog.
        runUntil("the changelog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(t(-58900335437940L), shadowOf(dialog).getTitle());
        // The message is the backend's hosts.txt text unchanged.
        assertEquals(backend.text("hosts.txt"), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        ShadowAlertDialog.reset();
        // With hosts.txt set to null in the backend, the dialog shows a fixed text instead.
        backend.put("hosts.txt", null);
        bridge.showChangelog();
        runUntil("the changelog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(t(-58947580078196L), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void backReturnsToTheInformationPage() {
        // onBack pops to the same information fragment; the settings fragment is detached and its
        // WebView dropped, while the information view is rebuilt and loads its URL again.
        bridge.onBack();
        assertSame(info, page());
        assertNull(settings.getActivity());
        assertNull(settings.webView);
        assertNotNull(info.webView);
        assertEquals(t(-56885995776116L), shadowOf(info.webView).getLastLoadedUrl());
        assertFalse(main.isFinishing());
    }
}
