// Stand-in for Material's DropdownMenuEndIconDelegate; compile only.
package endicon;

import android.widget.AutoCompleteTextView;

public class DropdownDelegate {
    public AutoCompleteTextView autoCompleteView;
    public boolean popupShowing;

    public void setIconChecked(boolean checked) {
    }

    /**
     * Does nothing here; Material's delegate shows or dismisses the dropdown.
     */
    public void togglePopup() {
    }
}
