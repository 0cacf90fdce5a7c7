package my.ixmefen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import my.ixmefen.game.cef.CefManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewRootImpl;

public class GameToolsTest extends GameToolsTestBase {

    @Test
    public void screenshotOfTheGameViewIsSavedAndReported() throws Exception {
        FakeMediaStore store = FakeMediaStore.install();
        startGame();
        invoke(ui, "takeScreenshot");
        await(() -> calls.contains("screenshot true"));
        assertEquals(1, store.rows.size());
        assertTrue(store.file(store.rows.get(0)).length() > 0);
    }

    @Test
    public void screenshotFailuresReportFalse() throws Exception {
        startGame();
        // no MediaStore on this device: the picture has nowhere to go
        invoke(ui, "takeScreenshot");
        await(() -> calls.contains("screenshot false"));
        // a game view without size has nothing to copy
        calls.clear();
        samp.GetMainView().layout(0, 0, 0, 0);
        invoke(ui, "takeScreenshot");
        assertEquals(List.of("screenshot false"), calls);
    }

    @Test
    public void secureFlagIsClearedWhenPlayStateChanges() throws Exception {
        startGame();
        secure();
        ui.setPlayerSpawned(true);
        idle();
        assertFalse(isSecure());
        secure();
        ui.setSpectating(true);
        idle();
        assertFalse(isSecure());
        secure();
        invoke(ui, "showDialog", 4, 3, "Login", "Password", "OK", "Cancel");
        idle();
        assertFalse(isSecure());
    }

    @Test
    @Config(shadows = PointerCapture.class)
    public void capturedMouseDrivesTheGameViewUntilACursorIsWanted() throws Exception {
        startGame();
        // the deferred actions ran once the window had focus: bars hidden, pointer capture asked for
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, samp.getWindow().getInsetsController().getSystemBarsBehavior());
        View game = samp.GetMainView();
        assertTrue(game.isFocused());
        assertEquals("capture true", calls.get(calls.size() - 1));
        List<MotionEvent> engineInput = new ArrayList<>();
        game.setOnGenericMotionListener((v, e) -> engineInput.add(e));
        systemCapture(game, true);

        assertTrue(samp.getWindow().getDecorView().dispatchCapturedPointerEvent(relative(12f, -4f)));
        assertEquals(1, engineInput.size());
        assertEquals(12f, engineInput.get(0).getX(), 0f);

        // a browser taking input wants the cursor: the next captured event gives the pointer back
        CefManager.onPacket("{\"t\":\"create\",\"id\":1,\"url\":\"a.html\",\"focused\":true}".getBytes(StandardCharsets.UTF_8));
        idle();
        assertTrue(samp.getWindow().getDecorView().dispatchCapturedPointerEvent(relative(3f, 3f)));
        assertEquals(1, engineInput.size());
        assertEquals("capture false", calls.get(calls.size() - 1));

        // once nothing wants it, a mouse move captures the pointer again
        systemCapture(game, false);
        CefManager.onPacket("{\"t\":\"destroy\",\"id\":1}".getBytes(StandardCharsets.UTF_8));
        idle();
        MotionEvent hover = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 5f, 5f, 0);
        hover.setSource(InputDevice.SOURCE_MOUSE);
        samp.dispatchGenericMotionEvent(hover);
        assertEquals("capture true", calls.get(calls.size() - 1));
    }

    private void secure() {
        samp.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        assertTrue(isSecure());
    }

    private boolean isSecure() {
        return (samp.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    private static MotionEvent relative(float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, dx, dy, 0);
        event.setSource(InputDevice.SOURCE_MOUSE_RELATIVE);
        return event;
    }

    /** The window asks the input system to capture (true) or release (false) the pointer; here it has no input channel, so each ask is recorded. */
    @Implements(value = ViewRootImpl.class, isInAndroidSdk = false)
    public static class PointerCapture extends ShadowViewRootImpl {
        @Implementation
        protected void requestPointerCapture(boolean enabled) {
            calls.add("capture " + enabled);
        }
    }

    /** What the input system does when it grants or takes back the capture. */
    private static void systemCapture(View view, boolean captured) throws Exception {
        Method changed = ViewRootImpl.class.getDeclaredMethod("handlePointerCaptureChanged", boolean.class);
        changed.setAccessible(true);
        changed.invoke(view.getViewRootImpl(), captured);
    }
}
