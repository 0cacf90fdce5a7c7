// Stand-in for androidx.activity's fully-drawn reporter task holder (obfuscated l_2); compile only.
package androidx.activity;

public class l_2 {
    public Runnable b;
}
