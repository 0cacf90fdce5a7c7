// Stand-in for AppCompat's AlertDialog: a platform android.app.AlertDialog.
package alert;

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {
    public AlertDialog(Context context) {
        super(context);
    }
}
