/*
 * Checks the files in one subdirectory of the app's external files directory against a remote list
 * of paths and sizes. buildIntegrityReport drives it: it gathers local files with collectFiles,
 * fetches the settings JSON to find the list's URL, turns the list into a lower-cased path-to-size
 * map with buildSizeMap, and passes that map to deleteUnlistedFiles, which removes unlisted files
 * and prunes empty folders via deleteEmptyDirectories. The files that are still present are then
 * compared by size, and a message naming up to five mismatches is returned, or null when there is
 * nothing to report. showAlertDialog can display such a message.
 */
package my.ixmefen.launcher.utils;

import android.app.AlertDialog;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public abstract class FileIntegrityChecker {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        strings.StringDecryptor.decrypt(-85589262215284L);
        strings.StringDecryptor.decrypt(-85653686724724L);
    }

    /**
     * Recursively appends every regular file under directory to out, skipping any entry whose name
     * starts with a fixed prefix, so a skipped directory's whole subtree is left out. listFiles
     * gives null for a non-directory or on I/O error, and then nothing is added.
     */
    public static void collectFiles(File directory, ArrayList<File> out) {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.getName().startsWith(strings.StringDecryptor.decrypt(-85271434635380L))) {
                if (file.isDirectory()) {
                    collectFiles(file, out);
                } else {
                    out.add(file);
                }
            }
        }
    }

    /**
     * Depth-first: children are pruned before the parent's emptiness is checked, so a chain of
     * nested empty directories collapses in one call. stopAt is never deleted, and prefixed
     * subdirectories are not entered but still count in remaining, which keeps their parent alive.
     */
    public static void deleteEmptyDirectories(File directory, File stopAt) {
        File[] children = directory.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory() && !child.getName().startsWith(strings.StringDecryptor.decrypt(-85464708163700L))) {
                deleteEmptyDirectories(child, stopAt);
            }
        }
        String[] remaining = directory.list();
        if (!directory.equals(stopAt) && remaining != null && remaining.length == 0) {
            directory.delete();
        }
    }

    /**
     * Deletes each file under the subdirectory whose root-relative path, lower-cased, is not a key
     * of validSizes, and returns how many deletions succeeded. An empty map returns 0 at once, so
     * an empty list deletes nothing.
     */
    public static int deleteUnlistedFiles(File root, HashMap<String, Long> validSizes) {
        if (root == null || validSizes.isEmpty()) {
            return 0;
        }
        File targetDir = new File(root, strings.StringDecryptor.decrypt(-85280024569972L));
        ArrayList<File> files = new ArrayList<>();
        collectFiles(targetDir, files);
        if (files.isEmpty()) {
            return 0;
        }
        String rootPath = root.getAbsolutePath() + File.separator;
        int deleted = 0;
        for (File file : files) {
            // Example: root R and file R/Dir/A.txt give rootPath "R/", relative path "Dir/A.txt"
            // and key "dir/a.txt"; backslashes become slashes so keys match buildSizeMap's.
            String relativePath = file.getAbsolutePath().substring(rootPath.length()).replace('\\', '/');
            if (!validSizes.containsKey(relativePath.toLowerCase(Locale.ROOT)) && file.delete()) {
                deleted++;
                strings.StringDecryptor.decrypt(-85322974242932L);
                strings.StringDecryptor.decrypt(-85387398752372L);
            }
        }
        if (deleted > 0) {
            // Pruning runs only after a deletion, with targetDir as stopAt so the subdirectory
            // itself survives.
            deleteEmptyDirectories(targetDir, targetDir);
        }
        return deleted;
    }

    /**
     * The single button has a null listener, so it only dismisses the dialog; a finishing activity
     * gets no dialog, since its window is going away.
     */
    public static void showAlertDialog(FragmentActivity activity, String message) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(strings.StringDecryptor.decrypt(-85198420191348L)).setMessage(message).setPositiveButton(strings.StringDecryptor.decrypt(-85258549733492L), null).show();
    }

    /**
     * Returns null when the preference flag is set, external storage is unavailable, the
     * subdirectory has no files, or every remaining file matches its listed size.
     */
    public static String buildIntegrityReport(Context context) {
        if (context.getSharedPreferences(strings.StringDecryptor.decrypt(-83287159744628L), Context.MODE_PRIVATE).getBoolean(strings.StringDecryptor.decrypt(-83347289286772L), false)) {
            return null;
        }
        File extDir = context.getExternalFilesDir(null);
        if (extDir == null) {
            return null;
        }
        File targetDir = new File(extDir, strings.StringDecryptor.decrypt(-83403123861620L));
        ArrayList<File> localFiles = new ArrayList<>();
        collectFiles(targetDir, localFiles);
        if (localFiles.isEmpty()) {
            return null;
        }
        HashMap<String, Long> sizeMap;
        try {
            // An empty list URL gives an empty map: deleteUnlistedFiles then deletes nothing and
            // every local file is reported as unlisted below.
            String fileListUrl = new JSONObject(LauncherUtils.fetchUrl(LauncherUtils.settingsUrl)).getString(strings.StringDecryptor.decrypt(-85529132673140L));
            if (fileListUrl.isEmpty()) {
                sizeMap = new HashMap<>();
            } else {
                sizeMap = buildSizeMap(FileEntry.fromJson(new JSONObject(LauncherUtils.fetchUrl(fileListUrl))));
            }
        } catch (Exception ignored) {
            strings.StringDecryptor.decrypt(-83446073534580L);
            strings.StringDecryptor.decrypt(-83510498044020L);
            // Any fetch or parse failure returns a fixed message rather than null, and no file is
            // deleted.
            return strings.StringDecryptor.decrypt(-83574922553460L);
        }
        // Deletion runs before comparison, which is why the loop checks exists(): files just
        // removed are skipped, not reported.
        deleteUnlistedFiles(extDir, sizeMap);
        ArrayList<String> mismatches = new ArrayList<>();
        String rootPath = extDir.getAbsolutePath() + File.separator;
        for (File file : localFiles) {
            if (file.exists()) {
                String relativePath = file.getAbsolutePath().substring(rootPath.length()).replace('\\', '/');
                Long expectedSize = sizeMap.get(relativePath.toLowerCase(Locale.ROOT));
                // A null size here means the map was empty or the file was unlisted but its
                // deletion failed.
                if (expectedSize == null) {
                    mismatches.add(relativePath + strings.StringDecryptor.decrypt(-84000124315764L));
                } else if (expectedSize.longValue() != file.length()) {
                    mismatches.add(relativePath + strings.StringDecryptor.decrypt(-84064548825204L));
                }
            }
        }
        if (mismatches.isEmpty()) {
            return null;
        }
        StringBuilder msg = new StringBuilder();
        msg.append(strings.StringDecryptor.decrypt(-84116088432756L));
        // At most five entries are listed; for eight mismatches, five are printed and the text
        // after them carries a count of 3.
        for (int i = 0; i < mismatches.size() && i < 5; i++) {
            msg.append(strings.StringDecryptor.decrypt(-84545585162356L));
            msg.append(mismatches.get(i));
        }
        if (mismatches.size() > 5) {
            msg.append(strings.StringDecryptor.decrypt(-84562765031540L));
            msg.append(mismatches.size() - 5);
            msg.append(strings.StringDecryptor.decrypt(-84597124769908L));
        }
        msg.append(strings.StringDecryptor.decrypt(-84657254312052L));
        msg.append(context.getPackageName());
        msg.append(strings.StringDecryptor.decrypt(-84829053003892L));
        return msg.toString();
    }

    /**
     * Converts backslashes to slashes, removes one leading character at a time while the path
     * starts with a fixed string, and keeps only entries whose lower-cased path starts with a
     * second fixed string. Keys are lower-cased, so duplicate paths differing in case keep the
     * last entry's size.
     */
    public static HashMap<String, Long> buildSizeMap(ArrayList<FileEntry> entries) {
        HashMap<String, Long> map = new HashMap<>();
        for (FileEntry entry : entries) {
            String path = entry.path.replace('\\', '/');
            while (path.startsWith(strings.StringDecryptor.decrypt(-85473298098292L))) {
                path = path.substring(1);
            }
            if (path.toLowerCase(Locale.ROOT).startsWith(strings.StringDecryptor.decrypt(-85481888032884L))) {
                map.put(path.toLowerCase(Locale.ROOT), entry.size);
            }
        }
        return map;
    }
}
