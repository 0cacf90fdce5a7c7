// Stand-in for androidx.fragment.app.FragmentContainerView: a FrameLayout whose android:name fragment its activity shows in it.
package androidx.fragment.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FragmentContainerView extends FrameLayout {
    /** Class of the fragment to show here (android:name). */
    public final String name;
    /** Resource of the navigation graph (app:navGraph), 0 if none. */
    public final int navGraph;
    Fragment fragment;

    public FragmentContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        name = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
        int graph = 0;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("navGraph".equals(attrs.getAttributeName(i))) {
                graph = attrs.getAttributeResourceValue(i, 0);
            }
        }
        navGraph = graph;
    }
}
