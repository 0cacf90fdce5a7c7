/*
 * Tests the phone camera as a page drives it. Bridge emits of game:phonecam:* events reach the
 * native side, which answers the emitting browser by running window.__cefTrigger with a phonecam:*
 * event, while camera commands land in the shared calls list. A FakeMediaStore is installed before
 * the game starts, so shots, listing, fetching, thumbnails and deletion all run against in-memory
 * rows and files. Album replies are awaited rather than idled for. The cameraOpens flag, set per
 * test, makes an open succeed, fail or count as unsupported.
 */
package my.ixmefen.game.cef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;

import java.lang.reflect.Field;
import java.util.Arrays;

import my.ixmefen.game.FakeMediaStore;

import org.json.JSONArray;
import org.junit.Test;

public class PhoneCamTest extends CefTestBase {

    @Test
    public void cameraShootsIntoTheAlbumAndThePageBrowsesIt() throws Exception {
        FakeMediaStore store = FakeMediaStore.install();
        startGame();
        packet("{\"t\":\"create\",\"id\":1,\"url\":\"phone.html\",\"focused\":true}");
        CefBrowser.Bridge page = bridge(1);

        page.emit("game:phonecam:hello", "[]");
        idle();
        assertEquals(trigger("phonecam:hello", "[1,\"android\"]"), lastJs(1));
        // A successful open also sets the UI's phoneCam flag, which the hide rules use.
        page.emit("game:phonecam:open", "[1]");
        idle();
        assertEquals(trigger("phonecam:state", "[1,1,1]"), lastJs(1));
        assertEquals(true, get(ui, "phoneCam"));
        // look turns an unparsable value into 0.0, and zoom trims spaces before parsing. These
        // commands reach calls without an idle, so they are passed on synchronously.
        page.emit("game:phonecam:look", "[\"0.5\",\"x\"]");
        page.emit("game:phonecam:zoom", "[\" 2 \"]");
        page.emit("game:phonecam:flip", "[0]");
        assertEquals(Arrays.asList("init", "open 1", "look 0.5 0.0", "zoom 2.0", "flip 0"), calls);

        // A shot copies the game view into a JPEG row with a timestamped IMG_ name, a
        // Pictures/<folder>/ path and IS_PENDING back at 0 once written. The reply carries the
        // name, a base64 JPEG data URL and the game view's width.
        page.emit("game:phonecam:shot", "[]");
        await(() -> lastJs(1).contains("phonecam:saved"));
        ContentValues row = store.rows.get(0);
        String name = row.getAsString(MediaStore.Images.Media.DISPLAY_NAME);
        assertTrue(name, name.matches("IMG_\\d{8}_\\d{6}_\\d{3}\\.jpg"));
        assertTrue(row.getAsString(MediaStore.Images.Media.RELATIVE_PATH).matches("Pictures/[^/]+/"));
        assertEquals(0, (int) row.getAsInteger(MediaStore.Images.Media.IS_PENDING));
        assertTrue(store.file(row).length() > 0);
        JSONArray saved = args(lastJs(1));
        assertEquals(name, saved.getString(0));
        assertTrue(saved.getString(1).startsWith("data:image/jpeg;base64,"));
        assertEquals(samp.GetMainView().getWidth(), saved.getInt(2));

        // list replies with the album as a JSON string in the first arg, each entry naming its
        // photo under n.
        page.emit("game:phonecam:list", "[]");
        await(() -> lastJs(1).contains("phonecam:list"));
        JSONArray album = new JSONArray(args(lastJs(1)).getString(0));
        assertEquals(name, album.getJSONObject(0).getString("n"));
        // get replies with the photo as a data URL in the second arg; thumb replies with the name
        // first.
        page.emit("game:phonecam:get", "[\"" + name + "\"]");
        await(() -> lastJs(1).contains("phonecam:photo"));
        assertTrue(args(lastJs(1)).getString(1).startsWith("data:image/jpeg;base64,"));
        page.emit("game:phonecam:thumb", "[\"" + name + "\"]");
        await(() -> lastJs(1).contains("phonecam:thumb"));
        assertEquals(name, args(lastJs(1)).getString(0));
        page.emit("game:phonecam:del", "[\"" + name + "\"]");
        await(() -> lastJs(1).contains("phonecam:deleted"));
        assertTrue(store.rows.isEmpty());

        // close reaches the engine and clears the phoneCam flag.
        page.emit("game:phonecam:close", "[]");
        idle();
        assertEquals("close", calls.get(calls.size() - 1));
        assertEquals(false, get(ui, "phoneCam"));
    }

    @Test
    public void onlyTheOwnerControlsTheCameraAndLosesItWhenGone() throws Exception {
        FakeMediaStore.install();
        startGame();
        packet("{\"t\":\"create\",\"id\":1,\"url\":\"phone.html\"}");
        packet("{\"t\":\"create\",\"id\":2,\"url\":\"hud.html\"}");
        // Before any open, a shot is refused with an error to the browser that asked.
        bridge(2).emit("game:phonecam:shot", "[]");
        idle();
        assertEquals(trigger("phonecam:error", "[\"Open the camera first.\"]"), lastJs(2));

        // Browser 1 owns the camera once it has opened it, so browser 2's look and close never
        // reach the engine; the close in calls comes from hiding browser 1.
        bridge(1).emit("game:phonecam:open", "[0]");
        bridge(2).emit("game:phonecam:look", "[1,1]");
        bridge(2).emit("game:phonecam:close", "[]");
        packet("{\"t\":\"hide\",\"id\":1,\"hide\":true}");
        assertEquals(Arrays.asList("init", "open 0", "close"), calls);

        // With the owner gone, browser 2 can open the camera. PhoneCam.onStopped then ends the
        // session, tells the owning page and clears phoneCam.
        bridge(2).emit("game:phonecam:open", "[1]");
        idle();
        PhoneCam.onStopped();
        idle();
        assertEquals(trigger("phonecam:state", "[0,0,1]"), lastJs(2));
        assertEquals(false, get(ui, "phoneCam"));

        // thumb for a name that isn't a photo replies with the name and an empty image, and del of
        // a name not in the store still answers deleted.
        bridge(2).emit("game:phonecam:del", "[\"../IMG_1.jpg\"]");
        bridge(2).emit("game:phonecam:thumb", "[\"notes.txt\"]");
        await(() -> lastJs(2).contains("phonecam:thumb"));
        assertEquals(trigger("phonecam:thumb", "[\"notes.txt\",\"\"]"), lastJs(2));
        bridge(2).emit("game:phonecam:del", "[\"IMG_2.jpg\"]");
        await(() -> lastJs(2).contains("phonecam:deleted"));
    }

    @Test
    public void failedOpenAndFailedCopyAreReportedToThePage() throws Exception {
        startGame();
        packet("{\"t\":\"create\",\"id\":1,\"url\":\"phone.html\"}");
        cameraOpens = false;
        bridge(1).emit("game:phonecam:open", "[1]");
        // runOneTask runs only the first posted task, catching the interim state before idle runs
        // the failed open and its error.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(trigger("phonecam:state", "[0,1,1]"), lastJs(1));
        idle();
        assertEquals(trigger("phonecam:error", "[\"The camera can't be used right now.\"]"), lastJs(1));
        assertEquals(false, get(ui, "phoneCam"));
        cameraOpens = null;
        // A null cameraOpens gives the not-available-in-this-version message instead.
        bridge(1).emit("game:phonecam:open", "[1]");
        idle();
        assertEquals(trigger("phonecam:error", "[\"The camera isn't available in this version of the app.\"]"), lastJs(1));

        // open, but the game view has no size to copy
        cameraOpens = true;
        bridge(1).emit("game:phonecam:open", "[1]");
        idle();
        // Laying the game view out at zero size leaves nothing to copy, so the shot fails with an
        // error.
        samp.GetMainView().layout(0, 0, 0, 0);
        bridge(1).emit("game:phonecam:shot", "[]");
        idle();
        assertEquals(trigger("phonecam:error", "[\"The photo couldn't be taken.\"]"), lastJs(1));
    }

    @Test
    public void albumListsItsOwnPhotosNewestFirstUpTo600() throws Exception {
        FakeMediaStore store = FakeMediaStore.install();
        startGame();
        packet("{\"t\":\"create\",\"id\":1,\"url\":\"phone.html\"}");
        // ALBUM_PATH is private, so reflection reads the folder the album is listed from.
        Field path = PhoneCam.class.getDeclaredField("ALBUM_PATH");
        path.setAccessible(true);
        String album = (String) path.get(null);
        // the oldest photo is past the cap; the newest rows are a bad name and another folder's photo
        for (int i = 0; i <= 600; i++) photo(store, album, "IMG_" + i + ".jpg");
        photo(store, album, "notes.txt");
        photo(store, "Pictures/Other/", "IMG_other.jpg");
        bridge(1).emit("game:phonecam:list", "[]");
        // String.valueOf copes with lastJs being null before any script has run.
        await(() -> String.valueOf(lastJs(1)).contains("phonecam:list"));
        // Of 601 IMG_ rows only the 600 newest come back, IMG_600 first. notes.txt and the other
        // folder's photo are skipped even though they were inserted last.
        JSONArray list = new JSONArray(args(lastJs(1)).getString(0));
        assertEquals(600, list.length());
        assertEquals("IMG_600.jpg", list.getJSONObject(0).getString("n"));
    }

    /**
     * Inserts a bare store row with only a folder and a name, enough for listing.
     */
    private static void photo(FakeMediaStore store, String folder, String name) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /**
     * Builds the exact script the native side runs to fire a page event, so replies can be
     * compared as strings.
     */
    private static String trigger(String name, String args) {
        return "window.__cefTrigger&&window.__cefTrigger(\"" + name + "\"," + args + ")";
    }

    /**
     * Cuts the JSON args array out of a trigger script, from the [ after the first comma to just
     * before the closing parenthesis. For example, __cefTrigger("x",["a",1]) yields ["a",1].
     */
    private static JSONArray args(String js) throws Exception {
        return new JSONArray(js.substring(js.indexOf(",[") + 1, js.length() - 1));
    }
}
