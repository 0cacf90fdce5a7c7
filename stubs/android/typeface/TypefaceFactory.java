// Stand-in for androidx.core's TypefaceCompat implementation; compile only.
package typeface;

import android.content.Context;
import android.graphics.Typeface;

import fontcontract.FontResult;

public class TypefaceFactory {
    public static TypefaceFactory impl;

    public Typeface createFromFonts(Context context, FontResult[] fonts, int style) {
        return null;
    }
}
