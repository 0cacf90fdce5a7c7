// Stand-in for a Material time picker view (obfuscated timepicker.e_2); compile only.
package com.google.android.material.timepicker;

public class e_2 {
    public void l() {
    }
}
