// Stand-in for androidx's DividerItemDecoration: a thin line drawn between rows.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

public class DividerItemDecoration {
    final GradientDrawable divider = new GradientDrawable();

    public DividerItemDecoration(Context context, int orientation) {
        divider.setColor(0xFF3A4A58);
        divider.setSize(2, 2);
    }
}
