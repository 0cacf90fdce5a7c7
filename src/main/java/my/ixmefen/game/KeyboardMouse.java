package my.ixmefen.game;

import android.view.MotionEvent;
import android.view.View;

import java.util.function.BooleanSupplier;

/**
 * The mouse of the game view: the pointer stays captured while nothing on screen wants a cursor,
 * and captured events go to the game view's own input path.
 */
public final class KeyboardMouse {
    private final View view;
    private final BooleanSupplier cursorWanted;

    public KeyboardMouse(View view, BooleanSupplier cursorWanted) {
        this.view = view;
        this.cursorWanted = cursorWanted;
        // Captured events are delivered to the focused view only.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnCapturedPointerListener(new CapturedPointerListener(this));
        view.post(new DeferredAction(0, this));
    }

    /**
     * Requests pointer capture once the window has focus and no cursor is wanted. The window
     * loses the capture with its focus, so this runs again when the focus comes back.
     */
    static void runDeferred(KeyboardMouse keyboardMouse) {
        View view = keyboardMouse.view;
        if (!view.hasWindowFocus() || view.hasPointerCapture() || keyboardMouse.cursorWanted.getAsBoolean()) return;
        view.requestFocus();
        view.requestPointerCapture();
    }

    /**
     * Relative moves, buttons and the wheel go to the game view's generic motion input. Once a
     * cursor is wanted the capture is released, so the pointer shows and reaches the overlays.
     */
    static boolean handleCapturedPointer(KeyboardMouse keyboardMouse, View view, MotionEvent event) {
        if (keyboardMouse.cursorWanted.getAsBoolean()) {
            view.releasePointerCapture();
            return true;
        }
        return view.dispatchGenericMotionEvent(event);
    }
}
