// Stand-in for AppCompat's AlertDialog.Builder: builds an android.app.AlertDialog from its params.
package dialog;

import android.content.Context;
import android.content.DialogInterface;

import alert.AlertDialog;
import alert.AlertParams;

public class DialogBuilder {
    private final Context context;
    public final AlertParams params = new AlertParams();

    public DialogBuilder(Context context) {
        this.context = context;
    }

    /** The positive button. */
    public DialogBuilder setButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.positiveText = text;
        params.positiveListener = listener;
        return this;
    }

    public AlertDialog create() {
        AlertDialog dialog = new AlertDialog(context);
        dialog.setTitle(params.title);
        dialog.setMessage(params.message);
        if (params.view != null) {
            dialog.setView(params.view);
        }
        // Applies only title, message, view, positive button and cancelable; AppCompat's builder
        // also sets other buttons, items and listeners.
        if (params.positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveText, params.positiveListener);
        }
        dialog.setCancelable(params.cancelable);
        return dialog;
    }

    public AlertDialog show() {
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
