package my.ixmefen.game.ui.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of wanted-level stars in the top-end corner, built from plain views. The first {@code level}
 * stars are lit; level 0 shows nothing. The level is kept while hidden.
 */
public class WantedLevel {

    private static final int MAX_LEVEL = 6;
    private static final int LIT = 0xFFF2C12E;
    private static final int DIM = 0x66FFFFFF;

    private final Activity activity;
    private final LinearLayout row;
    private final TextView[] stars = new TextView[MAX_LEVEL];
    private boolean shown = false;
    private int level = 0;

    public WantedLevel(Activity activity) {
        this.activity = activity;
        FrameLayout root = new FrameLayout(activity);
        activity.addContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < MAX_LEVEL; i++) {
            TextView star = new TextView(activity);
            star.setText("\u2605");
            star.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            star.setShadowLayer(2f, 0f, 0f, Color.BLACK);
            row.addView(star);
            stars[i] = star;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.topMargin = dp(48);
        lp.rightMargin = dp(12);
        root.addView(row, lp);
        redraw();
    }

    public void show(boolean show) {
        shown = show;
        redraw();
    }

    public void setLevel(int level) {
        this.level = level;
        redraw();
    }

    private void redraw() {
        for (int i = 0; i < MAX_LEVEL; i++) stars[i].setTextColor(i < level ? LIT : DIM);
        row.setVisibility(shown && level > 0 ? View.VISIBLE : View.GONE);
    }

    private int dp(float v) { return Math.round(v * activity.getResources().getDisplayMetrics().density); }
}
