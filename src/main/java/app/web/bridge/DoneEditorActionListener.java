/*
 * Editor action listener that reports the done, next and unspecified actions as handled, so the
 * keyboard's default behavior for them is skipped. Every other action is left to default handling.
 */
package app.web.bridge;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class DoneEditorActionListener implements TextView.OnEditorActionListener {
   // Consumes the done (6), next (5) and unspecified (0) actions.
   @Override
   public final boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
      return actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_UNSPECIFIED;
   }
}
