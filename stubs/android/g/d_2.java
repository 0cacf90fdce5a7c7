// Stand-in for AppCompat's AlertController.AlertParams (obfuscated g.d_2): what F1.f_2 puts into the dialog.
package g;

import android.content.DialogInterface;

public class d_2 {
    /** Title. */
    public CharSequence d;
    /** Message. */
    public CharSequence f;
    /** Positive button text and listener. */
    public CharSequence g;
    public DialogInterface.OnClickListener h;
    /** Negative button text and listener. */
    public CharSequence i;
    public DialogInterface.OnClickListener j;
    /** Cancelable. */
    public boolean k = true;
}
