// Stand-in for emoji2's FontRequestEmojiCompatConfig metadata loader (obfuscated p_2); compile only.
package androidx.emoji2.text;

import android.content.Context;

import fontcontract.FontResult;
import fontprovider.FontRequestHelper;
import loading.LoadCallback;

public class p_2 {
    public final Object d = new Object();
    public LoadCallback h;
    public FontRequestHelper c;
    public Context a_4;

    public FontResult c() {
        return null;
    }

    public void b() {
    }
}
