// Stand-in for androidx.fragment.app.FragmentActivity: a platform Activity hosting fragments in its views.
package androidx.fragment.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedDispatcher;

import java.util.ArrayList;

public class FragmentActivity extends Activity {
    /** Fragments that have a view, in the order they were shown. */
    final ArrayList<Fragment> shown = new ArrayList<>();
    boolean resumed;
    boolean containersAttached;

    /** Attaches the fragment, creates its view inside the container, then onViewCreated and, if resumed, onResume. */
    public void showFragment(Fragment fragment, ViewGroup container) {
        fragment.host = this;
        View view = fragment.onCreateView(getLayoutInflater(), container, null);
        if (view == null) {
            return;
        }
        fragment.view = view;
        fragment.container = container;
        container.addView(view);
        shown.add(fragment);
        fragment.onViewCreated(view, null);
        attachContainers(view);
        if (resumed) {
            fragment.onResume();
        }
    }

    /** Pauses the fragment if resumed, destroys its view and takes it out; detaches it too when final. */
    public void hideFragment(Fragment fragment, boolean detach) {
        if (fragment.view != null) {
            for (Fragment child : new ArrayList<>(shown)) {
                if (child != fragment && isInside(child.container, fragment.view)) {
                    hideFragment(child, true);
                }
            }
            if (resumed) {
                fragment.onPause();
            }
            fragment.onDestroyView();
            fragment.container.removeView(fragment.view);
            fragment.view = null;
            fragment.container = null;
            shown.remove(fragment);
        }
        if (detach) {
            fragment.host = null;
        }
    }

    public boolean isFragmentShown(Fragment fragment) {
        return fragment.view != null;
    }

    /** Fragment containers inside root that name a fragment get a new instance of it. */
    void attachContainers(View root) {
        if (root instanceof FragmentContainerView) {
            FragmentContainerView box = (FragmentContainerView) root;
            if (box.name != null && box.fragment == null) {
                try {
                    box.fragment = (Fragment) Class.forName(box.name).getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Unable to instantiate fragment " + box.name, e);
                }
                showFragment(box.fragment, box);
                return;
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachContainers(group.getChildAt(i));
            }
        }
    }

    static boolean isInside(View view, View root) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == root) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!containersAttached) {
            containersAttached = true;
            attachContainers(findViewById(android.R.id.content));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        for (Fragment fragment : new ArrayList<>(shown)) {
            fragment.onResume();
        }
    }

    @Override
    protected void onPause() {
        for (int i = shown.size() - 1; i >= 0; i--) {
            shown.get(i).onPause();
        }
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (i < shown.size()) {
                hideFragment(shown.get(i), true);
            }
        }
        super.onDestroy();
    }

    /** Enabled callbacks: shown fragments that would take a back press now. */
    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return new OnBackPressedDispatcher(() -> {
            for (Fragment fragment : shown) {
                if (fragment.canHandleBack()) {
                    return true;
                }
            }
            return false;
        });
    }

    /** A shown fragment (the nav host) handles back first; otherwise the platform's back press. */
    @Override
    public void onBackPressed() {
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).handleBack()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
