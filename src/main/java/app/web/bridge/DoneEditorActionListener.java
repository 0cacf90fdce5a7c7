package app.web.bridge;

import android.view.KeyEvent;
import android.widget.TextView;

public final class DoneEditorActionListener implements TextView.OnEditorActionListener {
   // Consumes the done (6), next (5) and unspecified (0) actions.
   @Override
   public final boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
      // Any other action returns false and gets the default handling.
      return actionId == 6 || actionId == 5 || actionId == 0;
   }
}
