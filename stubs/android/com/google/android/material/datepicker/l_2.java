// Stand-in for a Material date picker component (obfuscated datepicker.l_2); compile only.
package com.google.android.material.datepicker;

public class l_2 {
    public void U() {
    }
}
