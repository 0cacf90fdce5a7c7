// Stand-in for androidx.fragment.app.Fragment under its obfuscated name t_2 (members as the app calls them).
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class t_2 {
    /** mCalled: each lifecycle override sets it. */
    public boolean D;
    FragmentActivity host;
    View view;
    ViewGroup container;

    /** onCreateView */
    public View u(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** onViewCreated */
    public void F(View view) {
        D = true;
    }

    /** onPause */
    public void A() {
        D = true;
    }

    /** onResume */
    public void B() {
        D = true;
    }

    /** onDestroyView */
    public void w() {
        D = true;
    }

    /** Whether handleBack would take a back press now. */
    protected boolean canHandleBack() {
        return false;
    }

    /** Back press offered to a shown fragment by its host; true when handled. */
    protected boolean handleBack() {
        return false;
    }

    /** getActivity */
    public final FragmentActivity g() {
        return host;
    }

    /** requireActivity */
    public final FragmentActivity I() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return host;
    }

    /** requireContext */
    public final Context J() {
        return I();
    }

    /** requireView */
    public final View K() {
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    /** isAdded */
    public final boolean n() {
        return host != null;
    }

    /** startActivity */
    public final void O(Intent intent) {
        I().startActivity(intent);
    }

    /** The answer to a permission request that this fragment made. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
