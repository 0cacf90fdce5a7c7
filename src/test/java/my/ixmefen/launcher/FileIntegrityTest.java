/*
 * Checks the integrity report built from the file list served as files-2.json. Seven listed files
 * differ from their entries, one matches, and one unlisted file is deleted. The report names five
 * mismatches, gives a count for the rest, and ends with the package name. A stored flag makes the
 * builder return null. An unreadable list gives a fixed message and deletes nothing.
 */
package my.ixmefen.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import my.ixmefen.launcher.utils.FileIntegrityChecker;

import org.junit.Test;

public class FileIntegrityTest extends LauncherTestBase {
    /**
     * Directory prefix shared by every local and listed path in both tests.
     */
    static final String SUB = t(-85280024569972L) + "/";

    @Test
    public void reportDeletesUnlistedFilesAndNamesFiveMismatchesPlusACount() throws IOException {
        File dir = app.getExternalFilesDir(null);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Each file is written with 1 and listed with 3, so all seven differ from the list.
            UpdateFlowTest.write(new File(dir, SUB + "f" + i + ".dat"), 1);
            entries.add(UpdateFlowTest.entry(SUB + "f" + i + ".dat", 3, ""));
        }
        UpdateFlowTest.write(new File(dir, SUB + "ok.dat"), 2);
        entries.add(UpdateFlowTest.entry(SUB + "ok.dat", 2, ""));
        File stray = new File(dir, SUB + "stray.dat");
        UpdateFlowTest.write(stray, 1);
        backend.put("files-2.json", "{\"files\": [" + String.join(",", entries) + "]}");

        String report = FileIntegrityChecker.buildIntegrityReport(app);
        assertFalse(stray.exists());
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts every
        // marker: exactly 5.
        assertEquals(5, report.split(t(-84064548825204L), -1).length - 1);
        // The 7 − 5 = 2 mismatches not named appear only as a count.
        assertTrue(report.contains(t(-84562765031540L) + 2 + t(-84597124769908L)));
        assertFalse(report.contains("ok.dat"));
        assertTrue(report.endsWith(app.getPackageName() + t(-84829053003892L)));

        // With this flag stored true, the builder returns null instead of a report.
        app.getSharedPreferences(t(-83287159744628L), 0).edit().putBoolean(t(-83347289286772L), true).commit();
        assertNull(FileIntegrityChecker.buildIntegrityReport(app));
    }

    @Test
    public void unreadableListGivesTheFixedMessageAndDeletesNothing() throws IOException {
        File local = new File(app.getExternalFilesDir(null), SUB + "a.dat");
        UpdateFlowTest.write(local, 1);
        backend.put("files-2.json", null);
        assertEquals(t(-83574922553460L), FileIntegrityChecker.buildIntegrityReport(app));
        assertTrue(local.exists());
    }
}
