/*
 * Starts IntroActivity with nick and port extras on an 800 × 400 dp screen and steps the main
 * looper to watch the logo index, the logo's width and the start of SAMP. The logo's width is the
 * longer screen side times that logo's ratio, rounded. Tests cover the timed sequence, tap to
 * skip, back being ignored, and a missing first image being passed over.
 */
package my.ixmefen.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import java.time.Duration;

import my.ixmefen.game.SAMP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The intro shows its two logos in order, then starts the game once with its extras. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp")
public class IntroActivityTest {

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static IntroActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntroActivity.class)
                .putExtra("nick", "Tester").putExtra("port", 7777);
        // setup runs the activity through create, start and resume, so the first logo is already
        // shown when it returns.
        return Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
    }

    private static void assertLogo(IntroActivity intro, int index) {
        assertEquals(index, intro.introIndex);
        DisplayMetrics dm = intro.getResources().getDisplayMetrics();
        // Rounds the longer side times the ratio: with a side of 1600 px and a ratio of 0.25, the
        // width is 400.
        int width = Math.round(Math.max(dm.widthPixels, dm.heightPixels) * IntroActivity.introImageRatios[index]);
        assertEquals(width, intro.introImage.getLayoutParams().width);
        assertTrue(intro.introImage.getLayoutParams().height > 0);
    }

    @Test
    public void logosFadeInOrderThenGameStartsOnceWithExtras() {
        // Robolectric runs view animations to their end at once: only the 1.6 s hold takes time.
        IntroActivity intro = start();
        assertLogo(intro, 0);
        assertEquals(1f, intro.introImage.getAlpha(), 0f);
        // At 1.5 s the first logo is still up; at 1.7 s the second has replaced it.
        idleFor(1500);
        assertEquals(0, intro.introIndex);
        idleFor(200); // hold over, faded out: the second logo
        assertLogo(intro, 1);
        assertNull(shadowOf(intro).getNextStartedActivity());
        // 1.7 + 1.6 = 3.3 s in, the second logo's hold has ended and the game has been started.
        idleFor(1600);
        Intent game = shadowOf(intro).getNextStartedActivity();
        assertEquals(SAMP.class.getName(), game.getComponent().getClassName());
        assertEquals("Tester", game.getStringExtra("nick"));
        assertEquals(7777, game.getIntExtra("port", 0));
        assertTrue(intro.isFinishing());
        // Called again past the last logo, it starts nothing.
        intro.showIntroImage(); // past the end again: no second start
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void tapSkipsCurrentLogoAndBackIsIgnored() {
        IntroActivity intro = start();
        intro.onBackPressed();
        // Back does not finish the activity.
        assertFalse(intro.isFinishing());
        View root = (View) intro.introImage.getParent();
        idleFor(100);
        // A tap 100 ms in skips the first logo, and within 700 ms the second is showing.
        root.performClick();
        idleFor(700);
        assertLogo(intro, 1);
        root.performClick();
        idleFor(700);
        assertEquals(SAMP.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingImageIsSkipped() {
        String first = IntroActivity.introImagePaths[0];
        // The path array is static and shared by all tests, so the finally block puts the first
        // path back.
        IntroActivity.introImagePaths[0] = "intro/missing.png";
        try {
            assertLogo(start(), 1);
        } finally {
            IntroActivity.introImagePaths[0] = first;
        }
    }
}
