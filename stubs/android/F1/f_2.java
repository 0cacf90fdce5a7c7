// Stand-in for Material's MaterialAlertDialogBuilder (obfuscated F1.f_2): shows an android.app.AlertDialog built from its params.
package F1;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import g.d_2;

public class f_2 {
    private final Context context;
    /** The params (g.d_2). */
    public final Object b = new d_2();

    public f_2(Context context) {
        this.context = context;
    }

    /** The positive button. */
    public f_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
        d_2 params = (d_2) b;
        params.g = text;
        params.h = listener;
        return this;
    }

    /** Builds and shows the dialog. */
    public AlertDialog c() {
        d_2 params = (d_2) b;
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(params.d)
                .setMessage(params.f)
                .setPositiveButton(params.g, params.h)
                .setNegativeButton(params.i, params.j)
                .setCancelable(params.k)
                .create();
        dialog.show();
        return dialog;
    }
}
