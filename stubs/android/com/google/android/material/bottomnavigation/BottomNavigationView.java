// Stand-in for Material's BottomNavigationView: a row of the app:menu items; a tap asks the listener, the checked item is highlighted.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomNavigationView extends LinearLayout {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public interface OnItemSelectedListener {
        boolean onNavigationItemSelected(int itemId);
    }

    private OnItemSelectedListener listener;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int menu = 0;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("menu".equals(attrs.getAttributeName(i))) {
                menu = attrs.getAttributeResourceValue(i, 0);
            }
        }
        if (menu != 0) {
            inflateMenu(menu);
        }
    }

    private void inflateMenu(int menu) {
        try (XmlResourceParser parser = getResources().getXml(menu)) {
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG && "item".equals(parser.getName())) {
                    TextView item = new TextView(getContext());
                    item.setId(parser.getAttributeResourceValue(ANDROID, "id", 0));
                    // Only the title is shown, while Material also shows each item's icon.
                    item.setText(getResources().getText(parser.getAttributeResourceValue(ANDROID, "title", 0)));
                    item.setGravity(Gravity.CENTER);
                    item.setPadding(0, 24, 0, 24);
                    item.setOnClickListener(v -> setSelectedItemId(v.getId()));
                    addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read menu " + menu, e);
        }
        // Checks no item unless one has id 0, while Material checks the first menu item after
        // inflating.
        check(0);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the item as a tap does: the listener decides, true checks it. */
    public void setSelectedItemId(int itemId) {
        if (listener == null || listener.onNavigationItemSelected(itemId)) {
            check(itemId);
        }
    }

    /** Shows the item as checked, without asking the listener. */
    public void check(int itemId) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            boolean on = item.getId() == itemId;
            item.setSelected(on);
            // The colours are fixed here, while Material takes them from the theme and item tint
            // attributes.
            item.setTextColor(on ? 0xFFFFFFFF : 0xFF8A9BA8);
            item.setBackgroundColor(on ? 0xFF1E6FD9 : 0xFF18232E);
        }
    }
}
