/*
 * Application subclass that, when the process starts, replaces System.out and System.err with
 * streams that discard all output, so console prints such as ConfigFlagLoader's error line show
 * nothing.
 */
package my.ixmefen.util;

import android.app.Application;

import org.apache.commons.io.output.NullOutputStream;

import java.io.PrintStream;

public class QuietApp extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        // Redirect all console output away
        PrintStream nullStream = new PrintStream(NullOutputStream.INSTANCE);
        System.setOut(nullStream);
        System.setErr(nullStream);
    }
}
