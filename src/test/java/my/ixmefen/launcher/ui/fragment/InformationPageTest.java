/*
 * Drives the information page through its JavaScript bridge, as the page's own script would, and
 * checks what reaches the WebView, the preferences and the started activities. Each test takes the
 * current InformationPageFragment from the host, fetches the InfoJsBridge registered on its
 * WebView, and calls bridge methods directly on the test thread. Background work is awaited with
 * runUntil, while direct effects are checked at once through the last evaluated script. The ping
 * tests also build ServerPingRunnable and ApplyPingResultRunnable by hand with a chosen
 * generation, to see which results are applied and which are dropped.
 */
package my.ixmefen.launcher.ui.fragment;

import static my.ixmefen.launcher.LauncherTestBase.runUntil;
import static my.ixmefen.launcher.LauncherTestBase.pageFinished;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import app.web.bridge.ApplyPingResultRunnable;
import app.web.bridge.InfoJsBridge;
import app.web.bridge.ServerPingRunnable;

import java.io.File;
import java.nio.file.Files;

import my.ixmefen.launcher.IntroActivity;
import my.ixmefen.launcher.utils.GameLauncher;
import my.ixmefen.launcher.utils.LauncherUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class InformationPageTest extends PagesTestBase {

    /**
     * Throws ClassCastException when another page is the current destination, so call it only
     * while the information page is shown.
     */
    InformationPageFragment info() {
        return (InformationPageFragment) page();
    }

    InfoJsBridge bridge(InformationPageFragment info) {
        // Looks up the object the fragment registered on its WebView under the name from t(); with
        // no such registration the lookup gives null, which the cast passes through.
        return (InfoJsBridge) shadowOf(info.webView).getJavascriptInterface(t(-57306902571124L));
    }

    String message(String text) {
        // Builds the script expected for a shown message: JSONObject.quote wraps the text in
        // double quotes and escapes quotes and backslashes, so the text Carl gives the prefix,
        // then "Carl" with its quotes, then the suffix.
        return t(-58006982240372L) + JSONObject.quote(text) + t(-58277565180020L);
    }

    @Test
    public void savedNickIsPushedOnceThePageIsReady() {
        InformationPageFragment info = info();
        // saveNick trims the name before storing it, so "  Carl " is kept as Carl.
        bridge(info).saveNick("  Carl ");
        assertEquals("Carl", app.getSharedPreferences(t(-57379917015156L), 0).getString(t(-57440046557300L), null));

        pageFinished(info.webView);
        assertTrue(info.pageReady);
        // Right after loading finishes, the last script is a fixed one; the stored nick shows up,
        // wrapped as a JSON string, only in the script run after the pause and resume cycle below.
        assertEquals(t(-54708447357044L), lastScript(info.webView));
        controller.pause().resume();
        assertEquals(t(-57491586164852L) + "\"Carl\"" + t(-57676269758580L), lastScript(info.webView));
    }

    @Test
    public void playShowsWhyNotOrLaunchesTheGameThroughTheIntro() throws Exception {
        InformationPageFragment info = info();
        pageFinished(info.webView);
        InfoJsBridge bridge = bridge(info);

        // A nick of spaces only is refused with a message script, which is checked at once with no
        // waiting.
        bridge.onPlay("   ");
        assertEquals(message(t(-56572463163508L)), lastScript(info.webView));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the device look offline; the original network info is
        // put back right after, so the later steps run online.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        bridge.onPlay("Carl");
        assertEquals(message(t(-55563145848948L)), lastScript(info.webView));
        shadowOf(connectivity).setActiveNetworkInfo(online);

        String settings = backend.text("settings.json");
        // Blanks the host in the backend's settings and syncs, so play fails on the endpoint; this
        // check runs in the background, hence runUntil, and the original settings are restored and
        // synced before the next step.
        backend.put("settings.json", settings.replaceFirst("\"host\": \"127.0.0.1\"", "\"host\": \"\""));
        LauncherUtils.syncRemoteData(app);
        bridge.onPlay("Carl");
        runUntil("the invalid-endpoint message", () -> message(t(-56069951989876L)).equals(lastScript(info.webView)));
        backend.put("settings.json", settings);
        LauncherUtils.syncRemoteData(app);

        // Sets the flag under that key to false with no sync after it, yet the blocked message is
        // expected, so the play path reads this flag from the backend as it runs; no activity may
        // start.
        backend.put("settings.json", backend.text("settings.json").replace("\"-100471323895924\": true", "\"-100471323895924\": false"));
        bridge.onPlay("Carl");
        runUntil("the blocked message", () -> message(t(-56396369504372L)).equals(lastScript(info.webView)));
        assertNull(shadowOf(main).peekNextStartedActivity());

        backend.put("settings.json", backend.text("settings.json").replace("\"-100471323895924\": false", "\"-100471323895924\": true"));
        // A one-byte file under the external files folder, with mkdirs creating its folders, makes
        // the integrity check fail: the alert appears, no intro starts, and the file is then
        // deleted so the last play can pass.
        File local = new File(app.getExternalFilesDir(null), t(-85280024569972L) + "/maps/town.dat");
        local.getParentFile().mkdirs();
        Files.write(local.toPath(), new byte[1]);
        bridge.onPlay("Carl");
        runUntil("the integrity alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(t(-85198420191348L), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(main).peekNextStartedActivity());
        local.delete();

        bridge.onPlay(" Tommy ");
        runUntil("the intro", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("127.0.0.1", intro.getStringExtra(GameLauncher.EXTRA_HOST));
        assertEquals("7777", intro.getStringExtra(GameLauncher.EXTRA_PORT));
        assertEquals("Tommy", app.getSharedPreferences(t(-55876678461556L), 0).getString(t(-55936808003700L), null));
    }

    @Test
    public void linksExitAndSettingsGoWhereThePageAsks() {
        InformationPageFragment info = info();
        InfoJsBridge bridge = bridge(info);

        // Each link method starts one activity, and getNextStartedActivity removes the intent it
        // returns, so every check sees the intent from the call just made.
        bridge.openTikTok();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(t(-55034864871540L), link.getAction());
        assertEquals(Uri.parse(t(-55150828988532L)), link.getData());
        bridge.openDiscord();
        link = shadowOf(main).getNextStartedActivity();
        assertEquals(t(-55447181731956L), link.getAction());
        assertEquals(Uri.parse(LauncherUtils.sourceUrl), link.getData());
        bridge.openWebsite();
        link = shadowOf(main).getNextStartedActivity();
        assertEquals(t(-55331217614964L), link.getAction());
        assertEquals(Uri.parse(LauncherUtils.fallbackUrl), link.getData());

        // onSettings switches to the settings page at once, without idling the looper.
        bridge.onSettings();
        assertTrue(page() instanceof SettingsPageFragment);
        assertEquals(my.ixmefen.launcher.R.id.settingsPage, nav().f().h_2);

        bridge.onExit();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pingRepeatsWhileShownAndStopsOnPause() {
        InformationPageFragment info = info();
        pageFinished(info.webView);
        // Pings keep being scheduled once the page has loaded; runUntil waits until three failures
        // have been counted.
        runUntil("three failed pings", () -> info.counter >= 3);

        // Pausing removes the pending refresh task from the main handler, so no further ping gets
        // scheduled.
        controller.pause();
        assertFalse(info.mainHandler.hasCallbacks(info.refreshTask));
    }

    @Test
    public void staleResultsAreDroppedAndASuccessResetsTheFailureCount() {
        InformationPageFragment info = info();
        pageFinished(info.webView);
        // Pausing first stops the scheduled pings, so only the runnables built below change
        // counter and scriptReady.
        controller.pause();
        long current = info.generation;

        // Runnables tagged with a generation older than the fragment's current one are ignored:
        // counter stays at 0 and scriptReady stays false.
        new ServerPingRunnable(info, current - 1, 1).run();
        new ApplyPingResultRunnable(info, current - 1, 12, 100).run();
        assertEquals(0, info.counter);
        assertFalse(info.scriptReady);

        // Two failed runs, then a result of 12 and 100, bring counter back to 0 and push a script
        // that puts both numbers between fixed pieces.
        new ServerPingRunnable(info, current, 1).run();
        new ServerPingRunnable(info, current, 1).run();
        new ApplyPingResultRunnable(info, current, 12, 100).run();
        assertEquals(0, info.counter);
        assertEquals(t(-57689154660468L) + 12 + t(-57886723156084L) + 100 + t(-57895313090676L), lastScript(info.webView));

        // Counting from 0 again, two failed runs set scriptReady, and the third clears it and runs
        // the fixed script checked below.
        new ServerPingRunnable(info, current, 1).run();
        new ServerPingRunnable(info, current, 1).run();
        assertTrue(info.scriptReady);
        new ServerPingRunnable(info, current, 1).run();
        assertFalse(info.scriptReady);
        assertEquals(t(-58290450081908L), lastScript(info.webView));
    }
}
