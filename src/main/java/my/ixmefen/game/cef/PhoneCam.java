/*
 * Runs an in-game phone camera for a browser page and keeps its photos in a gallery album.
 * Commands arrive through handle with a JSON argument array. Camera control goes straight to
 * native methods, while album listing, thumbnails, full photos and deletion run as BrowserTask and
 * PhotoTask objects on one lazily started worker thread. A shot is copied from the game surface on
 * the main thread and delivered to the worker by PixelCopyListener, then saved and announced with
 * a thumbnail. On Q and later the album is a MediaStore path; before Q it is a folder plus a media
 * scan.
 */
package my.ixmefen.game.cef;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Size;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;

import com.nvidia.devtech.NvEventQueueActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import my.ixmefen.game.ui.UI;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The phone camera: native capture plus a photo album in the device gallery.
 */
final class PhoneCam {

    static final String PREFIX = "game:phonecam:";
    private static final String TAG = "PhoneCam";

    private static native boolean nativeOpen(int facing);
    private static native void nativeClose();
    private static native boolean nativeActive();
    private static native void nativeLook(float dx, float dy);
    private static native void nativeZoom(float scale);
    private static native void nativeFlip(int facing);

    /**
     * The browser whose open call last succeeded, or null. Close, flip, look and zoom from any
     * other browser are ignored. It is volatile so that a write on one thread is seen by reads on
     * the main or worker thread.
     */
    private static volatile CefBrowser owner;
    /**
     * Main-thread handler used for every reply and for starting the surface capture.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());

    private static final String ALBUM = "Aspirasi Roleplay";
    /**
     * MediaStore RELATIVE_PATH for the album on Q and later. find and list match it by equality,
     * so its exact form, trailing slash included, decides which rows count as album photos.
     */
    private static final String ALBUM_PATH = Environment.DIRECTORY_PICTURES + "/" + ALBUM + "/";
    private static final int FULL = 1920;         // longest edge of full-size photos
    private static final int THUMB = 360;         // longest edge of thumbnails
    /**
     * Accepted photo names are 1 to 80 letters, digits, underscores, dots or dashes, then .jpg or
     * .jpeg in any case. thumb, get and delete check a page-supplied name against it before using
     * it in a path or query, and list hides entries that fail it.
     */
    private static final java.util.regex.Pattern NAME = java.util.regex.Pattern.compile("[\\w.-]{1,80}\\.(jpg|jpeg)", java.util.regex.Pattern.CASE_INSENSITIVE);
    /**
     * Created on first use by worker(), which holds the class lock while it checks and sets this
     * field.
     */
    private static Handler worker;

    private PhoneCam() {
    }

    /**
     * Parses the arguments and reads the first two as strings, then either acts on the calling
     * thread or posts a task. hello, open, close, flip, look, zoom and shot are handled at once.
     * list, thumb, get and del go to the worker as BrowserTask kind 0 and PhotoTask kinds 0, 1 and
     * 2. Unknown commands get no reply.
     */
    public static void handle(CefBrowser browser, String cmd, String jsonArgs) {
        JSONArray args;
        try {
            args = new JSONArray(jsonArgs);
        } catch (Exception ignored) {
            // Unparsable input becomes an empty array, so the command still runs with default
            // arguments.
            args = new JSONArray();
        }
        // Missing arguments become empty strings, which toInt and toFloat turn into 0. For
        // example, open with no arguments asks for facing 0.
        String a0 = args.optString(0, "");
        String a1 = args.optString(1, "");
        try {
        switch (cmd) {
            case "hello":
                reply(browser, "phonecam:hello", new JSONArray().put(1).put("android"));
                break;
            case "open":
                open(browser, toInt(a0));
                break;
            case "close":
                // Only the owning browser may close or steer the camera.
                if (owner == browser) {
                    close();
                }
                break;
            case "flip":
                if (owner == browser) {
                    nativeFlip(toInt(a0));
                }
                break;
            case "look":
                if (owner == browser) {
                    nativeLook(toFloat(a0), toFloat(a1));
                }
                break;
            case "zoom":
                if (owner == browser) {
                    nativeZoom(toFloat(a0));
                }
                break;
            case "shot":
                shot(browser);
                break;
            case "list":
                // The worker is a single thread, so album requests are served in the order they
                // were posted.
                worker().post(new BrowserTask(browser, 0));
                break;
            case "thumb":
                worker().post(new PhotoTask(browser, a0, 0));
                break;
            case "get":
                worker().post(new PhotoTask(browser, a0, 1));
                break;
            case "del":
                worker().post(new PhotoTask(browser, a0, 2));
                break;
            default:
                break;
        }
        } catch (UnsatisfiedLinkError e) {
            // A native method that isn't linked throws here. The page then gets an error message
            // instead of the error escaping.
            error(browser, "The camera isn't available in this version of the app.");
        }
    }

    /**
     * Drops ownership without calling nativeClose, turns the UI camera mode off and tells the
     * former owner the camera is off with state [0, 0, 1].
     */
    public static void onStopped() {
        // Read into a local first so the reply goes to the owner that was set before the reset.
        CefBrowser formerOwner = owner;
        owner = null;
        UI.setPhoneCam(false);
        if (formerOwner != null) {
            reply(formerOwner, "phonecam:state", new JSONArray().put(0).put(0).put(1));
        }
    }

    /** Closes the camera if the given browser owns it. */
    public static void browserGone(CefBrowser browser) {
        if (owner == browser) {
            close();
        }
    }

    /**
     * Tries to start the native camera with the requested facing. Only on success does this
     * browser become the owner and the UI camera mode turn on. The state reply is sent either way
     * with 1 or 0 first, and an error follows on failure.
     */
    private static void open(CefBrowser browser, int facing) {
        boolean ok = nativeOpen(facing);
        if (ok) {
            owner = browser;
            UI.setPhoneCam(true);
        }
        reply(browser, "phonecam:state", new JSONArray().put(ok ? 1 : 0).put(facing).put(1));
        if (!ok) {
            error(browser, "The camera can't be used right now.");
        }
    }

    /**
     * Clears owner before stopping the native side, so owner checks made from now on already fail.
     */
    private static void close() {
        owner = null;
        nativeClose();
        UI.setPhoneCam(false);
    }

    /** Handles the PixelCopy result of a shot; saves the bitmap on success. */
    public static void onShotDone(Bitmap bmp, CefBrowser browser, int status) {
        // PixelCopy callback, which runs on the worker looper passed to PixelCopy.request. On
        // failure the bitmap is recycled here because save, which would otherwise recycle it, is
        // not reached.
        if (status != PixelCopy.SUCCESS) {
            bmp.recycle();
            error(browser, "The photo couldn't be taken.");
            return;
        }
        save(browser, bmp);
    }

    private static void shot(CefBrowser browser) {
        // A shot needs this browser to own the camera and the native side to report it active;
        // otherwise only an error is sent.
        if (owner != browser || !nativeActive()) {
            error(browser, "Open the camera first.");
            return;
        }
        // Posted as BrowserTask kind 1 so that captureShot reads the view on the main thread.
        main.post(new BrowserTask(browser, 1));
    }

    /** Copies the game surface into a bitmap; runs on the main thread. */
    public static void captureShot(CefBrowser browser) {
        Activity activity = CefManager.activity();
        // Below Q, writing to the album needs the storage permission. It is requested, this shot
        // is abandoned and the user is told to try again, since the permission result is not
        // awaited.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 93);
            error(browser, "Allow storage access so photos can be saved, then take the photo again.");
            return;
        }
        // Only a laid-out SurfaceView from the game activity can be copied. Any other activity, or
        // a view with a zero side, gives an error.
        View view = activity instanceof NvEventQueueActivity ? ((NvEventQueueActivity) activity).GetMainView() : null;
        if (!(view instanceof SurfaceView) || view.getWidth() <= 0 || view.getHeight() <= 0) {
            error(browser, "The photo couldn't be taken.");
            return;
        }
        Bitmap bmp;
        try {
            // Full-size ARGB_8888 bitmap matching the view; an allocation failure such as running
            // out of memory is caught as a Throwable.
            bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (Throwable t) {
            error(browser, "The photo couldn't be taken.");
            return;
        }
        try {
            // The result arrives on the worker thread through PixelCopyListener. If the request
            // itself throws, no callback will own the bitmap, so it is recycled here.
            PixelCopy.request((SurfaceView) view, bmp, new PixelCopyListener(browser, bmp), worker());
        } catch (Throwable t) {
            bmp.recycle();
            error(browser, "The photo couldn't be taken.");
        }
    }

    private static void error(CefBrowser browser, String message) {
        reply(browser, "phonecam:error", new JSONArray().put(message));
    }

    /**
     * Encodes a bitmap as a JPEG data URL after scaling its longest edge down to maxDim with the
     * aspect ratio kept. Example: 4000x3000 with maxDim 360 gives scale 0.09 and a 360x270 image.
     * An image already within maxDim is encoded as is, and each scaled side is at least 1 pixel.
     */
    private static String dataUrl(Bitmap src, int maxDim, int quality) {
        int w = src.getWidth(), h = src.getHeight();
        Bitmap out = src;
        if (Math.max(w, h) > maxDim) {
            float scale = (float) maxDim / Math.max(w, h);
            out = Bitmap.createScaledBitmap(src, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        }
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        out.compress(Bitmap.CompressFormat.JPEG, quality, jpg);
        // Only the temporary scaled copy is recycled; src still belongs to the caller.
        if (out != src) {
            out.recycle();
        }
        return "data:image/jpeg;base64," + Base64.encodeToString(jpg.toByteArray(), Base64.NO_WRAP);
    }

    /** The album folder under the public Pictures directory. */
    private static File albumDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM);
    }

    /**
     * Keeps doubling while halving once more would leave either side at or above maxDim, for use
     * as inSampleSize. Example: 4000x3000 with maxDim 1920 stops at 2, because 4000/4 is 1000 and
     * 3000/4 is 750, which gives about 2000x1500 for dataUrl to scale to 1920x1440. With maxDim
     * 360 it stops at 8, giving 500x375.
     */
    private static int sampleSize(int w, int h, int maxDim) {
        int sample = 1;
        while (w / (sample * 2) >= maxDim || h / (sample * 2) >= maxDim) {
            sample *= 2;
        }
        return sample;
    }

    private static ContentResolver resolver() {
        return CefManager.activity().getContentResolver();
    }

    /** Looks up a photo of the album in MediaStore; null if not found. */
    private static Uri find(String name) {
        ContentResolver cr = resolver();
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Matches both display name and album path, so a same-named image elsewhere in the gallery
        // is not returned; the first matching row wins. A null cursor gives null.
        try (Cursor c = cr.query(base, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DISPLAY_NAME + "=? AND " + MediaStore.Images.Media.RELATIVE_PATH + "=?",
                new String[]{name, ALBUM_PATH}, null)) {
            if (c != null && c.moveToFirst()) {
                return ContentUris.withAppendedId(base, c.getLong(0));
            }
        }
        return null;
    }

    private static Bitmap decode(File file, int maxDim) throws Exception {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions, allocating no pixels, so the sample size can
        // be chosen before the real decode.
        opts.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(file)) {
            BitmapFactory.decodeStream(in, null, opts);
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, maxDim);
        // The bounds pass used up its stream, so the file is opened again for the real decode.
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, opts);
        }
    }

    /**
     * Same two-pass decode as the File version, opening the content URI twice through the
     * resolver.
     */
    private static Bitmap decode(Uri uri, int maxDim) throws Exception {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        try (InputStream in = resolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, opts);
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, maxDim);
        try (InputStream in = resolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, opts);
        }
    }

    /** @return true if the JPEG was written to the album. */
    private static boolean store(String name, Bitmap bmp) {
        Context ctx = CefManager.activity();
        try {
            // On Q and later, a MediaStore row is inserted in the album, the JPEG is written into
            // it at quality 92, and then the row is published.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver cr = ctx.getContentResolver();
                ContentValues meta = new ContentValues();
                meta.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                meta.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                meta.put(MediaStore.Images.Media.RELATIVE_PATH, ALBUM_PATH);
                // Pending keeps other apps from seeing a half-written image until IS_PENDING is
                // set back to 0 below.
                meta.put(MediaStore.Images.Media.IS_PENDING, 1);
                Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, meta);
                if (uri == null) {
                    return false;
                }
                try (OutputStream os = cr.openOutputStream(uri)) {
                    if (os == null || !bmp.compress(Bitmap.CompressFormat.JPEG, 92, os)) {
                        // A missing stream or failed compress removes the inserted row, so no
                        // empty gallery entry remains.
                        cr.delete(uri, null, null);
                        return false;
                    }
                } catch (Exception e) {
                    cr.delete(uri, null, null);
                    return false;
                }
                meta.clear();
                meta.put(MediaStore.Images.Media.IS_PENDING, 0);
                cr.update(uri, meta, null, null);
                return true;
            }
            // Before Q, the JPEG is written straight into the album folder, which is created first
            // if needed.
            File dir = albumDir();
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            File jpg = new File(dir, name);
            boolean ok;
            try (FileOutputStream os = new FileOutputStream(jpg)) {
                ok = bmp.compress(Bitmap.CompressFormat.JPEG, 92, os);
            } catch (Exception e) {
                ok = false;
            }
            if (!ok) {
                // A partly written file is deleted so that no broken photo stays in the album.
                jpg.delete();
                return false;
            }
            // Asks the media scanner to index the new file so it shows up in the gallery. The
            // callback is null, so the scan result is not checked.
            MediaScannerConnection.scanFile(ctx, new String[]{jpg.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
            return true;
        } catch (Throwable t) {
            // Any throwable from either branch becomes false, which save turns into a storage
            // error.
            return false;
        }
    }

    private static void save(CefBrowser browser, Bitmap bmp) {
        try {
            // The name is IMG_ plus a local timestamp down to milliseconds and .jpg, so it always
            // passes NAME. Shots taken in different milliseconds get different names.
            String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
            if (!store(name, bmp)) {
                error(browser, "The photo couldn't be saved. Check your phone's storage.");
                return;
            }
            // The reply carries the name, a 360-pixel thumbnail at quality 82, the full bitmap
            // size and the save time in Unix seconds. All of it is built before the finally block
            // recycles the bitmap.
            reply(browser, "phonecam:saved", new JSONArray()
                    .put(name)
                    .put(dataUrl(bmp, THUMB, 82))
                    .put(bmp.getWidth())
                    .put(bmp.getHeight())
                    .put(System.currentTimeMillis() / 1000L));
        } finally {
            // Recycled on every path, so the bitmap must not be used after save returns.
            bmp.recycle();
        }
    }

    /**
     * Entry points for BrowserTask and PhotoTask that forward to the private implementations.
     */
    public static void listAlbum(CefBrowser browser) {
        list(browser);
    }

    public static void thumbAsync(CefBrowser browser, String name) {
        thumb(browser, name);
    }

    public static void getPhotoAsync(CefBrowser browser, String name) {
        get(browser, name);
    }

    public static void deletePhoto(CefBrowser browser, String name) {
        delete(browser, name);
    }

    /** Orders files newest first. */
    public static int compareByDate(File a, File b) {
        // Descending by modification time: the newer file compares as smaller and sorts first.
        return Long.compare(b.lastModified(), a.lastModified());
    }

    /** Album listing, newest first, at most 600 entries. */
    private static void list(CefBrowser browser) {
        // Builds newest-first {n: name, t: seconds} objects, capped at 600 and limited to names
        // that NAME accepts.
        JSONArray items = new JSONArray();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try (Cursor c = resolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED},
                        MediaStore.Images.Media.RELATIVE_PATH + "=?", new String[]{ALBUM_PATH},
                        MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                    // The cap is checked before each row, so rows past 600 are never read. Names
                    // that fail NAME do not count toward it.
                    while (c != null && c.moveToNext() && items.length() < 600) {
                        String name = c.getString(0);
                        if (name != null && NAME.matcher(name).matches()) {
                            items.put(new JSONObject().put("n", name).put("t", c.getLong(1)));
                        }
                    }
                }
            } else {
                File[] files = albumDir().listFiles();
                if (files != null) {
                    // Sorted newest first by lastModified, the same order that compareByDate
                    // gives.
                    Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                    for (File file : files) {
                        if (items.length() >= 600) {
                            break;
                        }
                        if (file.isFile() && NAME.matcher(file.getName()).matches()) {
                            // Milliseconds are turned into seconds to match DATE_ADDED in the Q
                            // branch, so the page sees one unit.
                            items.put(new JSONObject().put("n", file.getName()).put("t", file.lastModified() / 1000L));
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
            // unreadable album -> empty list
        }
        // The list goes out as one JSON string argument. After a read error it holds whatever was
        // collected before the failure, possibly nothing.
        reply(browser, "phonecam:list", new JSONArray().put(items.toString()));
    }

    /**
     * Replies with a data URL of at most 360 pixels. The URL is empty when the name fails NAME,
     * the photo isn't found, or it can't be read.
     */
    private static void thumb(CefBrowser browser, String name) {
        String url = "";
        if (NAME.matcher(name).matches()) {
            Bitmap bmp = null;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Uri uri = find(name);
                    if (uri != null) {
                        // The system thumbnail loader is used on Q and later. dataUrl still
                        // rescales its result if it exceeds 360 pixels.
                        bmp = resolver().loadThumbnail(uri, new Size(THUMB, THUMB), null);
                    }
                } else {
                    bmp = decode(new File(albumDir(), name), THUMB);
                }
                if (bmp != null) {
                    url = dataUrl(bmp, THUMB, 82);
                }
            } catch (Throwable ignored) {
                // unreadable photo -> empty url
            }
            // Recycled outside the try, so a bitmap loaded before a later failure is still
            // released.
            if (bmp != null) {
                bmp.recycle();
            }
        }
        // The name is echoed so the page can match each answer to its request when several are in
        // flight.
        reply(browser, "phonecam:thumb", new JSONArray().put(name).put(url));
    }

    /**
     * Same flow as thumb, but it decodes at up to 1920 pixels, encodes at quality 88 and replies
     * with phonecam:photo.
     */
    private static void get(CefBrowser browser, String name) {
        String url = "";
        if (NAME.matcher(name).matches()) {
            Bitmap bmp = null;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Uri uri = find(name);
                    if (uri != null) {
                        bmp = decode(uri, FULL);
                    }
                } else {
                    bmp = decode(new File(albumDir(), name), FULL);
                }
                if (bmp != null) {
                    url = dataUrl(bmp, FULL, 88);
                }
            } catch (Throwable ignored) {
                // unreadable photo -> empty url
            }
            if (bmp != null) {
                bmp.recycle();
            }
        }
        reply(browser, "phonecam:photo", new JSONArray().put(name).put(url));
    }

    /**
     * Replies phonecam:deleted or an error. A name that fails NAME gets no reply at all, and a
     * photo that can't be found counts as deleted.
     */
    private static void delete(CefBrowser browser, String name) {
        if (!NAME.matcher(name).matches()) {
            return;
        }
        try {
            boolean ok = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri uri = find(name);
                // A found row that deletes zero rows is a failure. A SecurityException from the
                // resolver goes to its own catch below.
                if (uri != null && resolver().delete(uri, null, null) <= 0) {
                    ok = false;
                }
            } else {
                File file = new File(albumDir(), name);
                if (file.exists() && !file.delete()) {
                    ok = false;
                }
                if (ok) {
                    // The scan lets the media index drop its entry for the removed file.
                    MediaScannerConnection.scanFile(CefManager.activity(), new String[]{file.getAbsolutePath()}, null, null);
                }
            }
            if (ok) {
                reply(browser, "phonecam:deleted", new JSONArray().put(name));
            } else {
                error(browser, "The photo couldn't be deleted.");
            }
        } catch (SecurityException e) {
            error(browser, "This photo can only be deleted from your phone's Gallery app.");
        } catch (Throwable t) {
            error(browser, "The photo couldn't be deleted.");
        }
    }

    /**
     * Posts the event to the main thread, so worker-thread callers never call browser.trigger
     * directly. Replies posted from one thread keep their order.
     */
    private static void reply(CefBrowser browser, String name, JSONArray args) {
        main.post(() -> browser.trigger(name, args));
    }

    /**
     * Synchronized so concurrent first calls start only one HandlerThread. The thread is never
     * quit here, and every later call returns the same handler.
     */
    private static synchronized Handler worker() {
        if (worker == null) {
            HandlerThread thread = new HandlerThread("phonecam");
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        return worker;
    }

    /**
     * Parses trimmed text; empty, non-numeric or out-of-range input gives 0. For example, " 1 "
     * gives 1 and "abc" gives 0.
     */
    private static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Unparsable text gives 0f, so a bad look or zoom argument reaches native code as 0.
     */
    private static float toFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (Exception e) {
            return 0f;
        }
    }
}
