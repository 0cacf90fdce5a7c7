/*
 * Forwards events from a view that holds pointer capture to a static handler on KeyboardMouse,
 * passing along the KeyboardMouse given at construction.
 */
package my.ixmefen.game;

import android.view.MotionEvent;
import android.view.View;

public final class CapturedPointerListener implements View.OnCapturedPointerListener {
   public final KeyboardMouse keyboardMouse;

   public CapturedPointerListener(KeyboardMouse keyboardMouse) {
      this.keyboardMouse = keyboardMouse;
   }

   @Override
   public final boolean onCapturedPointer(View view, MotionEvent motionEvent) {
      // The returned boolean tells Android whether the event was consumed.
      return KeyboardMouse.handleCapturedPointer(this.keyboardMouse, view, motionEvent);
   }
}
