/*
 * Stands in for the MediaStore provider in Robolectric tests. insert copies each row, gives it the
 * next id and a DATE_ADDED one past a fixed base, and registers stream suppliers on the row's uri
 * that read and write a cache file named after the id. query, update and delete all go through
 * select, which filters by an id in the uri and by simple equality terms.
 */
package my.ixmefen.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's MediaStore for the tests: rows in insertion order (DATE_ADDED grows with each),
 * "column=? AND column=?" selections, the bytes of each row in a file.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Public so tests can inspect the stored rows directly.
     */
    public final List<ContentValues> rows = new ArrayList<>();
    private long nextId = 1;

    public static FakeMediaStore install() {
        return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    public File file(ContentValues row) {
        return new File(getContext().getCacheDir(), "media-" + row.getAsLong(MediaStore.MediaColumns._ID));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // A copy, so later changes to the caller's values do not reach the stored row.
        ContentValues row = new ContentValues(values);
        row.put(MediaStore.MediaColumns._ID, nextId);
        // Id 1 gets 1700000001 and id 2 gets 1700000002, so ordering by date added is ordering by
        // insertion.
        row.put(MediaStore.MediaColumns.DATE_ADDED, 1_700_000_000L + nextId);
        rows.add(row);
        Uri item = ContentUris.withAppendedId(uri, nextId++);
        // streams served directly: closing a ParcelFileDescriptor needs java.io opened to Robolectric
        File file = file(row);
        shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(item, () -> open(() -> new FileOutputStream(file)));
        // Reading a row that was never written yields a null stream, since open turns
        // FileNotFoundException into null.
        shadowOf(getContext().getContentResolver()).registerInputStreamSupplier(item, () -> open(() -> new FileInputStream(file)));
        return item;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<ContentValues> found = select(uri, selection, args);
        // Only the direction is honoured: any sort ending in " DESC" reverses insertion order,
        // whatever column it names.
        if (sort != null && sort.endsWith(" DESC")) Collections.reverse(found);
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : found) {
            Object[] values = new Object[projection.length];
            // Projected columns the row lacks come out null.
            for (int i = 0; i < values.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    private List<ContentValues> select(Uri uri, String selection, String[] args) {
        String last = uri.getLastPathSegment();
        String[] columns = selection == null ? new String[0] : selection.split(" AND ");
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues row : rows) {
            // A uri ending in a number matches only that id; a collection uri matches every row.
            boolean match = !last.matches("\\d+") || row.getAsLong(MediaStore.MediaColumns._ID) == Long.parseLong(last);
            // Each "col=?" term becomes a column name compared as text with the arg at the same
            // index, so args needs one entry per term and numbers compare as their decimal
            // strings.
            for (int i = 0; i < columns.length; i++) match &= args[i].equals(row.getAsString(columns[i].replace("=?", "")));
            if (match) found.add(row);
        }
        return found;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        List<ContentValues> found = select(uri, selection, args);
        rows.removeAll(found);
        return found.size();
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        List<ContentValues> found = select(uri, selection, args);
        // Merges the new values into each matched row, overwriting the keys they share.
        for (ContentValues row : found) row.putAll(values);
        return found.size();
    }

    private interface Opener<T> {
        T open() throws FileNotFoundException;
    }

    private static <T> T open(Opener<T> opener) {
        try {
            return opener.open();
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
