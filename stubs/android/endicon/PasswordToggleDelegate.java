// Stand-in for Material's PasswordToggleEndIconDelegate; compile only.
package endicon;

import android.widget.EditText;

public class PasswordToggleDelegate {
    public EditText textView;

    public void refreshState() {
    }
}
