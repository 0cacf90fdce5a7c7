/*
 * Walks the launcher from the splash screen to the game, one activity at a time, saving a PNG of
 * each screen and printing progress to the saved console stream. Each pass prepares the screen by
 * its type, draws it, and then stops at SAMP. Otherwise it shows the main screen's pages when
 * there, and waits until either a next activity is queued or a dialog appears. A dialog ends the
 * walk, and otherwise the queued activity is followed. The loop also ends if follow gives null.
 */
package my.ixmefen.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import app.web.bridge.InfoJsBridge;

import backend.LauncherBackend;

import my.ixmefen.game.SAMP;

import my.ixmefen.launcher.utils.LauncherUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start command (mvn test -Dtest=LauncherStart): runs the launcher from its launcher intent
 * against the backend stand-in with the sample data, follows each screen it starts (through the
 * main screen's pages, then play, the intro and the game), prints the screens reached and writes a
 * PNG of each to target/screens/. No engine runs: the game widgets' natives answer defaults.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = {"my.ixmefen.launcher.utils", "my.ixmefen.game.ui.widgets"})
public class LauncherStart extends LauncherTestBase {
    private static PrintStream console;

    /** Runs before the application silences System.out. */
    @BeforeClass
    public static void keepConsole() {
        // The console stream is saved here so that the printing below still reaches the real
        // console.
        console = System.out;
    }

    @Test
    public void start() throws Exception {
        File screens = new File("target/screens");
        screens.mkdirs();
        console.println("Backend stand-in at " + backend.base + ", sample data " + LauncherBackend.SAMPLE_DATA);
        Activity current = launchSplash().get();
        for (int step = 1; current != null; step++) {
            String name = current.getClass().getSimpleName();
            if (current instanceof SplashActivity splash) {
                // The splash is given a GL whose extension list holds this one name, so its GPU
                // check runs and sets the vendor class printed next.
                splash.onSurfaceCreated(SplashTest.gl("GL_OES_standard_derivatives"), null);
                pageFinished(splash.webView);
                name += " (GPU class " + LauncherUtils.gpuVendor + ")";
            } else if (current instanceof UpdateActivity update) {
                pageFinished(update.webView);
            } else if (current instanceof MainActivity) {
                name += " (title \"" + LauncherUtils.appLabel + "\")";
            }
            File png = new File(screens, step + "-" + current.getClass().getSimpleName() + ".png");
            draw(current.getWindow().getDecorView(), png);
            console.println(step + ". " + name + " -> " + png.getPath());
            if (current instanceof SAMP) {
                return;
            }
            if (current instanceof MainActivity main) {
                showPages(main, screens, step);
            }
            Activity from = current;
            // peekNextStartedActivity does not consume the intent, so the same one is read again
            // when choosing the class to follow.
            runUntil("the next screen after " + name, () -> shadowOf(from).peekNextStartedActivity() != null
                    || ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null) {
                console.println("   stopped at a dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
                return;
            }
            if (current instanceof UpdateActivity) {
                console.println("   downloaded: " + listFiles(current.getExternalFilesDir(null), ""));
            } else if (current instanceof SplashActivity) {
                console.println("   check answered " + service.updateMode + ", backend version " + service.lastError);
            }
            // The next activity's class is loaded by the name in the queued intent's component.
            current = follow(current, Class.forName(shadowOf(current).peekNextStartedActivity().getComponent().getClassName())
                    .asSubclass(Activity.class));
        }
    }

    /** Shows each page of the bottom bar, then presses play on the information page. */
    static void showPages(MainActivity main, File screens, int step) throws IOException {
        // pages and ids are parallel arrays: the same index names and selects one bottom-bar page.
        String[] pages = {"settingsPage", "serversPage", "informationPage"};
        int[] ids = {R.id.settingsPage, R.id.serversPage, R.id.informationPage};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(R.id.bottomBar).findViewById(ids[i]).performClick();
            // Labels add a letter to the step, so step 3 gives 3a, 3b and 3c.
            String label = step + "" + (char) ('a' + i);
            File png = new File(screens, label + "-MainActivity-" + pages[i] + ".png");
            draw(main.getWindow().getDecorView(), png);
            console.println(label + ". page " + pages[i] + " -> " + png.getPath());
        }
        WebView info = main.findViewById(R.id.infoWebView);
        // The info page must be reported loaded before its JavaScript interface is used to press
        // play as "Player".
        pageFinished(info);
        ((InfoJsBridge) shadowOf(info).getJavascriptInterface(t(-57306902571124L))).onPlay("Player");
        console.println("   play pressed on the information page");
    }

    static String listFiles(File dir, String prefix) {
        StringBuilder out = new StringBuilder();
        File[] files = dir.listFiles();
        // An unreadable directory lists as empty. Subdirectories recurse with their name added to
        // the prefix, giving entries like data/a.bin (12 B).
        for (File file : files == null ? new File[0] : files) {
            out.append(file.isDirectory() ? listFiles(file, prefix + file.getName() + "/") : prefix + file.getName() + " (" + file.length() + " B) ");
        }
        return out.toString();
    }

    static void draw(View decor, File png) throws IOException {
        // Idling first lets pending layout and posted work finish before the size is read.
        shadowOf(Looper.getMainLooper()).idle();
        DisplayMetrics metrics = decor.getResources().getDisplayMetrics();
        // A decor view that was never laid out has width 0, and Bitmap.createBitmap rejects zero
        // sizes, so it is measured and laid out to the full display first.
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
