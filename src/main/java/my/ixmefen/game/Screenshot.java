/*
 * Copies the current contents of a SurfaceView into a bitmap with PixelCopy and saves it as a JPEG
 * among the device's pictures, reporting the outcome through Callback. take validates the view,
 * allocates the bitmap and requests the copy. The copy result and the save are handled on a single
 * shared background HandlerThread, so callback.done runs there, except for early failures, which
 * report on the caller's thread. Once allocated, the bitmap is recycled on every path.
 */
package my.ixmefen.game;

import strings.StringDecryptor;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Screenshot {
    private Screenshot() {}

    public interface Callback { void done(boolean success); }

    private static final String TAG = StringDecryptor.decrypt(-17496850704500L);
    private static final String ALBUM = StringDecryptor.decrypt(-17544095344756L);

    private static HandlerThread thread;

    /**
     * Starts the worker thread lazily under the class lock and reuses it for every capture; each
     * call wraps the same looper in a new Handler.
     */
    private static synchronized Handler worker() {
        if (thread == null) { thread = new HandlerThread(StringDecryptor.decrypt(-16547662932084L)); thread.start(); }
        return new Handler(thread.getLooper());
    }

    /**
     * Returns true only when the JPEG was fully written; any exception ends in false.
     */
    private static boolean save(Activity activity, Bitmap bitmap) {
        // The timestamp is formatted with Locale.US, so its digits stay ASCII whatever the device
        // locale is.
        String name = StringDecryptor.decrypt(-16685101885556L) + new SimpleDateFormat(StringDecryptor.decrypt(-16728051558516L), java.util.Locale.US).format(new Date()) + StringDecryptor.decrypt(-16796771035252L);
        try {
            // From Android 10 on, the image is written through MediaStore; older versions write a
            // file directly into the public pictures directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = activity.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(StringDecryptor.decrypt(-16818245871732L), name);
                values.put(StringDecryptor.decrypt(-16878375413876L), StringDecryptor.decrypt(-16921325086836L));
                values.put(StringDecryptor.decrypt(-16968569727092L), Environment.DIRECTORY_PICTURES + StringDecryptor.decrypt(-17028699269236L) + StringDecryptor.decrypt(-17037289203828L));
                // This column is set to 1 on insert and set back to 0 by the update after the
                // stream has closed.
                values.put(StringDecryptor.decrypt(-17114598615156L), 1);
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // insert returns null when the provider refuses the row, and then nothing has been
                // created.
                if (uri == null) return false;
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                        // Deletes the inserted row, so a failed write leaves no empty image entry
                        // behind.
                        resolver.delete(uri, null, null);
                        return false;
                    }
                }
                // This step is reached only after try-with-resources has closed the stream, so the
                // data is written before the row is updated.
                values.clear();
                values.put(StringDecryptor.decrypt(-17161843255412L), 0);
                resolver.update(uri, values, null, null);
                return true;
            }

            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), StringDecryptor.decrypt(-17209087895668L));
            // The exists check comes first, so an already existing directory is not treated as a
            // failed mkdirs.
            if (!dir.exists() && !dir.mkdirs()) return false;
            File out = new File(dir, name);
            try (FileOutputStream fos = new FileOutputStream(out)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos)) return false;
            }
            // Asks the media scanner to index the new file; the null listener means its result is
            // not awaited.
            MediaScannerConnection.scanFile(activity, new String[]{ out.getAbsolutePath() }, new String[]{ StringDecryptor.decrypt(-17286397306996L) }, null);
            return true;
        } catch (Throwable t) {
            StringDecryptor.decrypt(-17333641947252L);
            StringDecryptor.decrypt(-17380886587508L);
            return false;
        }
    }

    public static void take(Activity activity, View samp, Callback callback) {
        // PixelCopy needs a SurfaceView with a laid-out size, and a zero width or height would
        // also make createBitmap throw.
        if (!(samp instanceof SurfaceView) || samp.getWidth() <= 0 || samp.getHeight() <= 0) {
            callback.done(false);
            return;
        }
        Bitmap bitmap;
        try {
            // ARGB_8888 takes 4 bytes per pixel, so 1920x1080 needs about 8.3 MB; an
            // OutOfMemoryError here is caught by the Throwable clause.
            bitmap = Bitmap.createBitmap(samp.getWidth(), samp.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (Throwable t) {
            callback.done(false);
            return;
        }
        Handler worker = worker();
        try {
            // The listener is posted to the worker handler, so the disk I/O in save stays off the
            // caller's thread.
            PixelCopy.request((SurfaceView) samp, bitmap, result -> {
                if (result != PixelCopy.SUCCESS) {
                    StringDecryptor.decrypt(-17402361423988L);
                    StringDecryptor.decrypt(-17449606064244L);
                    bitmap.recycle();
                    callback.done(false);
                    return;
                }
                boolean ok = save(activity, bitmap);
                // The bitmap is recycled right after saving, since nothing else holds it.
                bitmap.recycle();
                callback.done(ok);
            }, worker);
        } catch (Throwable t) {
            StringDecryptor.decrypt(-16594907572340L);
            StringDecryptor.decrypt(-16642152212596L);
            bitmap.recycle();
            callback.done(false);
        }
    }
}
