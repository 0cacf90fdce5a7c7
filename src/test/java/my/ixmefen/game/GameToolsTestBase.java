/*
 * Serves as the base for tests that set the device up first and then start the game activity
 * themselves; startUi is left empty so each test calls startGame when ready. Robolectric shadows
 * replace native methods of CefManager, PhoneCam, Gyro and UI, and each replacement appends a text
 * line to the shared calls list, which tests then compare. Before each test, resetEngine empties
 * calls, sets cameraOpens to true and clears the listed static fields through reflection. await
 * drains the main looper until a condition holds, and find collects the views of a type in a tree.
 */
package my.ixmefen.game;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import my.ixmefen.game.ui.UI;

import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The game activity started as the launcher starts it, with the engine's native methods shadowed:
 * each call that reaches the engine is recorded in {@link #calls}, and the phone camera opens
 * as {@link #cameraOpens} says (null: the engine's library has no camera).
 */
@Config(qualifiers = "land", instrumentedPackages = "my.ixmefen.game", shadows = {
        GameToolsTestBase.CefEngine.class, GameToolsTestBase.CameraEngine.class,
        GameToolsTestBase.GyroEngine.class, GameToolsTestBase.UiEngine.class})
public abstract class GameToolsTestBase extends GameTestBase {
    // A CopyOnWriteArrayList because replies come from worker threads while the test thread reads
    // or clears the list; it is static so the static shadow methods can reach it.
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    // Boxed so it can hold null, which makes nativeOpen throw UnsatisfiedLinkError; true or false
    // is returned as the open result.
    public static Boolean cameraOpens;

    /** Each test sets the device up, then calls {@link #startGame()} itself. */
    @Override
    public void startUi() {
    }

    // Runs before each test here and in subclasses; the list and fields are static, so without
    // this one test's engine calls and browser state would carry into the next.
    @Before
    public void resetEngine() throws Exception {
        calls.clear();
        // By default the camera opens; a test sets false or null before the code under test
        // reaches nativeOpen.
        cameraOpens = true;
        // The sandbox keeps the app's statics between tests; the engine process would not.
        reset("my.ixmefen.game.cef.CefManager", "browsers", "activity", "main", "layer", "cursor", "assetsDir",
                "paused", "dialogOwner", "keyboardOwner", "cursorShown", "anyFocused");
        reset("my.ixmefen.game.cef.PhoneCam", "owner");
    }

    // For each name, reads the static field of the named class: a Map value is emptied in place, a
    // boolean field becomes false and any other field becomes null. Setting null on another
    // primitive type throws, so only Maps, booleans and reference fields belong in the list; a
    // missing class or field also throws and fails the setup.
    private static void reset(String type, String... names) throws Exception {
        for (String name : names) {
            Field f = Class.forName(type).getDeclaredField(name);
            f.setAccessible(true);
            // Clearing keeps the same map object, which also works for a static final field,
            // whereas Field.set on one throws.
            if (f.get(null) instanceof Map) ((Map<?, ?>) f.get(null)).clear();
            else f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
    }

    /** Runs the main looper until the condition holds (replies come from worker threads; 20 s for slow machines). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // 2000 rounds of a 10 ms sleep give the 20 s limit; each round runs idle so main-looper
        // work posted by a reply is done before the condition is checked again.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Checked once more after the loop, so a condition that turned true in the last round
        // still passes; on timeout the message lists every recorded engine call.
        assertTrue("timed out; engine calls: " + calls, condition.getAsBoolean());
    }

    // Depth-first search: the root is checked first and included when it matches, then each child
    // in index order.
    protected static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    // Shadows CefManager's native calls for engine start, browser creation with its status, and
    // page events whose name and args arrive as UTF-8 bytes.
    @Implements(className = "my.ixmefen.game.cef.CefManager")
    public static class CefEngine {
        @Implementation
        protected static void nativeInit() {
            calls.add("init");
        }

        @Implementation
        protected static void nativeBrowserCreated(int id, int status) {
            calls.add("created " + id + " " + status);
        }

        @Implementation
        protected static void nativeEmit(byte[] name, byte[] args) {
            // Recorded as "emit name|args"; for example, name shop:buy with args "car 1 CEF_NULL"
            // gives "emit shop:buy|car 1 CEF_NULL".
            calls.add("emit " + new String(name, java.nio.charset.StandardCharsets.UTF_8) + "|" + new String(args, java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    @Implements(className = "my.ixmefen.game.cef.PhoneCam")
    public static class CameraEngine {
        @Implementation
        protected static boolean nativeOpen(int facing) {
            calls.add("open " + facing);
            // Null stands for a library without a camera, so the call fails the way a missing
            // native link would.
            if (cameraOpens == null) throw new UnsatisfiedLinkError("nativeOpen");
            return cameraOpens;
        }

        @Implementation
        protected static void nativeClose() {
            calls.add("close");
        }

        @Implementation
        protected static boolean nativeActive() {
            // Reports the camera as active whatever open or close did.
            return true;
        }

        @Implementation
        protected static void nativeLook(float dx, float dy) {
            calls.add("look " + dx + " " + dy);
        }

        @Implementation
        protected static void nativeZoom(float scale) {
            calls.add("zoom " + scale);
        }

        @Implementation
        protected static void nativeFlip(int facing) {
            calls.add("flip " + facing);
        }
    }

    @Implements(Gyro.class)
    public static class GyroEngine {
        @Implementation
        protected static void nativeGyroDelta(float dx, float dy) {
            // Locale.US fixes the decimal point and four places, so 0.016 and -0.008 record as
            // "gyro 0.0160 -0.0080", which the gyro tests compare exactly.
            calls.add(String.format(Locale.US, "gyro %.4f %.4f", dx, dy));
        }
    }

    @Implements(UI.class)
    public static class UiEngine {
        @Implementation
        protected static void nativeScreenshotDone(boolean ok) {
            // Tests wait for "screenshot true" or "screenshot false" from this line.
            calls.add("screenshot " + ok);
        }
    }
}
