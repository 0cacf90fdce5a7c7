// Stand-in for Material's TextInputLayout; compile only.
package com.google.android.material.textfield;

import android.widget.EditText;

public class TextInputLayout {
    public EditText d;
}
