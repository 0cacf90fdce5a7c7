/*
 * Runs without LauncherTestBase and its shadow, so no backend, permissions or service are set up.
 * Neither screen needs them, because each is built with a valid launch intent and still finishes
 * inside onCreate before its layout is set.
 */
package my.ixmefen.launcher;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import strings.StringDecryptor;

/** Without the test-only shadow the signature check stays in force and the screens stop early. */
@RunWith(RobolectricTestRunner.class)
public class SignatureCheckTest {

    @Test
    public void splashAndMainScreenFinishBeforeTheirLayoutWhenTheSignatureIsNotTrusted() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Intent main = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(StringDecryptor.decrypt(-32086854609012L), StringDecryptor.decrypt(-32142689183860L));
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).create().get();
        Activity screen = Robolectric.buildActivity(MainActivity.class, main).create().get();
        assertTrue(splash.isFinishing());
        // A null lookup for each screen's own view shows setContentView never ran.
        assertNull(splash.getWindow().getDecorView().findViewById(R.id.wvSplash));
        assertTrue(screen.isFinishing());
        assertNull(screen.getWindow().getDecorView().findViewById(R.id.wv));
        // The system throws when onCreate returns without the superclass's onCreate.
        assertTrue(ReflectionHelpers.<Boolean>getField(splash, "mCalled"));
        assertTrue(ReflectionHelpers.<Boolean>getField(screen, "mCalled"));
    }
}
