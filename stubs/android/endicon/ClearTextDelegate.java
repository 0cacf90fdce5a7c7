// Stand-in for Material's ClearTextEndIconDelegate; compile only.
package endicon;

import android.widget.EditText;

public class ClearTextDelegate {
    public EditText editText;

    public void animateIcon(boolean show) {
    }

    public void refreshState() {
    }
}
