/*
 * Tests UpdateActivity together with UpdateService's download work. A passive screen only shows
 * and scripts its page. A running screen downloads each queued file from the sample backend,
 * reports progress and returns to the splash. Repeated download failures end in an error dialog,
 * and queueDownloads decides which listed files to fetch and which local files to delete.
 * Downloaded files end up under SUB in the app's external files directory.
 */
package my.ixmefen.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import app.launcher.handlers.UpdateMode;

import backend.LauncherBackend;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import my.ixmefen.launcher.utils.FileIntegrityChecker;
import my.ixmefen.launcher.utils.GpuVendor;
import my.ixmefen.launcher.utils.LauncherUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpdateFlowTest extends LauncherTestBase {
    /**
     * Every list path and every locally written file is given relative to the external files
     * directory with this prefix.
     */
    static final String SUB = t(-85280024569972L) + "/";

    ActivityController<UpdateActivity> openUpdate(String mode) {
        Intent intent = new Intent(app, UpdateActivity.class);
        // A null mode leaves the extra out entirely, and the screen then runs as PASSIVE.
        if (mode != null) {
            intent.putExtra(t(-38589435095156L), mode);
        }
        return Robolectric.buildActivity(UpdateActivity.class, intent).setup();
    }

    UpdateActivity backToSplash(UpdateActivity update) {
        runUntil("the splash again", () -> shadowOf(update).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
        assertTrue(update.isFinishing());
        return update;
    }

    static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        // Contents are zero bytes of the given length. The queue compares sizes, so same.dat (4 on
        // disk, 4 listed) stays out while changed.dat (4 on disk, 9 listed) is queued.
        Files.write(file.toPath(), new byte[bytes]);
    }

    static String entry(String path, long size, String kind) {
        // Every entry downloads the backend's main.dat through the ${base} placeholder. kind is
        // written as given, with an empty string for entries that have none.
        return "{\"path\": \"" + path + "\", \"url\": \"${base}/files/main.dat\", \"size\": " + size + ", \"kind\": \"" + kind + "\"}";
    }

    @Test
    public void passiveUpdateScreenLoadsItsPageBindsAndAsksNothing() {
        UpdateActivity update = openUpdate(null).get();
        assertEquals(t(-68508177279092L), shadowOf(update.webView).getLastLoadedUrl());
        assertEquals(t(-67095133038708L), shadowOf(update.webView).getLastEvaluatedJavascript());
        // The bind completes asynchronously, so the test waits in real time until the screen holds
        // the service's messenger.
        runUntil("the binding", () -> update.serviceMessenger != null);
        assertSame(UpdateMode.PASSIVE, update.mode);
        pageFinished(update.webView);
        assertTrue(update.pageLoaded);
        assertEquals(t(-69423005313140L), shadowOf(update.webView).getLastEvaluatedJavascript());
        // After the service's looper is idled its client is still null, so the passive screen
        // never asked for a check.
        shadowOf(service.handler.getLooper()).idle();
        assertNull(service.clientMessenger);
    }

    @Test
    public void runningUpdateDownloadsEachQueuedFileWithProgressThenReturnsToTheSplashAndPlayKeepsThem() throws IOException {
        // Each chunk from the backend is delayed by 150 ms, so the download spans many looper
        // passes.
        backend.set("chunkDelayMs", "150");
        // With TERTIARY set, the fetched files include textures-3.dat and not textures-1.dat, as
        // the checks below show.
        LauncherUtils.gpuVendor = GpuVendor.TERTIARY;
        UpdateActivity update = openUpdate("RUNNING").get();
        pageFinished(update.webView);
        backToSplash(update);
        assertTrue(update.updateInfo.progress > 0 && update.updateInfo.progress < 100);
        // The final script reports completion with 100 in both numeric slots.
        assertEquals(t(-69251206621300L) + true + t(-69392940542068L) + 100 + t(-69401530476660L) + 100 + t(-69410120411252L),
                shadowOf(update.webView).getLastEvaluatedJavascript());

        // Play's file check runs on the files the update just fetched: nothing to report, nothing deleted.
        assertNull(FileIntegrityChecker.buildIntegrityReport(update));
        File dir = update.getExternalFilesDir(null);
        File data = new File(LauncherBackend.SAMPLE_DATA, "files");
        for (String name : List.of("main.dat", "textures-3.dat", "maps/town.dat")) {
            // Each downloaded file must match the sample data byte for byte.
            assertArrayEquals(name, Files.readAllBytes(new File(data, name).toPath()), Files.readAllBytes(new File(dir, SUB + name).toPath()));
        }
        assertFalse(new File(dir, SUB + "textures-1.dat").exists());
    }

    @Test
    public void nothingToDownloadGoesStraightBackToTheSplash() throws IOException {
        backend.put("files-1.json", "{\"files\": []}");
        backend.put("settings.json", settingsWith("-71626323535988", "\"\""));
        UpdateActivity update = backToSplash(openUpdate("RUNNING").get());
        assertFalse(new File(update.getExternalFilesDir(null), SUB).exists());
    }

    @Test
    public void failingDownloadIsTriedFourTimesThenShowsTheErrorDialog() throws IOException {
        // One 5-byte entry pointing at lost.dat, which the download never manages to fetch.
        backend.put("files-1.json", "{\"files\": [{\"path\": \"" + SUB + "lost.dat\", \"url\": \"${base}/files/lost.dat\", \"size\": 5}]}");
        backend.put("settings.json", settingsWith("-71626323535988", "\"\""));
        UpdateActivity update = openUpdate("RUNNING").get();
        runUntil("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(t(-66029981149300L), shadowOf(dialog).getTitle());
        // retryCount of 3 means the first attempt plus three retries, four attempts in all, before
        // the dialog appears.
        assertEquals(3, service.retryCount);
        // The failed file is not left behind on disk.
        assertFalse(new File(update.getExternalFilesDir(null), SUB + "lost.dat").exists());
    }

    @Test
    public void queueTakesMissingOrChangedFilesInsideTheFolderForThisGpuAndDropsUnlistedOnes() throws Exception {
        File dir = service.getExternalFilesDir(null);
        write(new File(dir, SUB + "same.dat"), 4);
        write(new File(dir, SUB + "changed.dat"), 4);
        File stray = new File(dir, SUB + "stray.dat");
        write(stray, 1);
        // Worked case for SECONDARY. same.dat matches and is skipped, while changed.dat differs in
        // size. Only New.dat is taken from the two names that differ only in case. The entry
        // starting with ../ and the one in the other folder are dropped. Of the kind-tagged
        // entries, only s.dat and all.dat are kept. The queued sizes give 9+1+1+1 = 12 bytes.
        backend.put("list-1.json", "{\"files\": [" + String.join(",",
                entry(SUB + "same.dat", 4, ""), entry(SUB + "changed.dat", 9, ""), entry(SUB + "New.dat", 1, ""),
                entry(SUB + "new.dat", 1, ""), entry("../outside.dat", 1, ""), entry(t(-73846821628020L) + "/skip.dat", 1, ""),
                entry(SUB + "p.dat", 1, t(-74044390123636L)), entry(SUB + "s.dat", 1, t(-74061569992820L)),
                entry(SUB + "t.dat", 1, t(-74078749862004L)), entry(SUB + "all.dat", 1, t(-74027210254452L))) + "]}");
        backend.put("list-2.json", "{\"files\": []}");
        LauncherUtils.gpuVendor = GpuVendor.SECONDARY;

        service.queueDownloads(backend.url("list-1.json"), backend.url("list-2.json"));
        assertEquals(List.of("changed.dat", "New.dat", "s.dat", "all.dat"), names());
        assertEquals(12, service.pendingBytes);
        // stray.dat is not listed, and with both lists given it is deleted.
        assertFalse(stray.exists());

        write(stray, 1);
        // With the second list URL empty, the queue is the same but the stray file is left in
        // place.
        service.queueDownloads(backend.url("list-1.json"), "");
        assertEquals(List.of("changed.dat", "New.dat", "s.dat", "all.dat"), names());
        assertTrue(stray.exists());

        // With this preference flag set, changed.dat drops out of the queue and the stray file
        // again survives.
        app.getSharedPreferences(t(-83287159744628L), 0).edit().putBoolean(t(-83347289286772L), true).commit();
        service.queueDownloads(backend.url("list-1.json"), backend.url("list-2.json"));
        assertEquals(List.of("New.dat", "s.dat", "all.dat"), names());
        assertTrue(stray.exists());
    }

    List<String> names() {
        return service.pendingFiles.stream().map(f -> f.fileName).collect(Collectors.toList());
    }

    @Test
    public void updatePageFollowsPauseResumeAndDestroyAndTheServiceIsUnbound() {
        ActivityController<UpdateActivity> controller = openUpdate(null);
        UpdateActivity update = controller.get();
        WebView view = update.webView;
        controller.pause();
        // Pausing sends one script to the page and pauses the view; resuming sends another and
        // resumes it.
        assertEquals(t(-66708585982068L), shadowOf(view).getLastEvaluatedJavascript());
        assertTrue(shadowOf(view).wasOnPauseCalled());
        controller.resume();
        assertEquals(t(-67095133038708L), shadowOf(view).getLastEvaluatedJavascript());
        assertTrue(shadowOf(view).wasOnResumeCalled());
        controller.pause().stop().destroy();
        // Destroying sends a last script and loads one final URL into the view, then destroys it.
        // The screen clears its own webView field and unbinds its service connection.
        assertEquals(t(-67876817086580L), shadowOf(view).getLastEvaluatedJavascript());
        assertEquals(t(-68263364143220L), shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).wasDestroyCalled());
        assertNull(update.webView);
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(update.serviceConnection));
    }
}
