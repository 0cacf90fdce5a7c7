// Stand-in for androidx.navigation.fragment.NavHostFragment: creates the controller on its container's app:navGraph and handles back.
package navhost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import k0.A_2;

public class NavHostFragment extends Fragment {
    public A_2 controller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentContainerView container = (FragmentContainerView) view.getParent();
        controller = new A_2(requireActivity(), (ViewGroup) view, container.navGraph);
        // A plain tag, where the real class uses a keyed one; any tag the container held before is
        // replaced.
        container.setTag(controller);
        // The real class wires no bottom bars, but this stub joins each one found under the
        // content view.
        wireBars(requireActivity().findViewById(android.R.id.content));
        controller.start();
    }

    /** Each bottom bar of the activity is joined to the controller, as NavigationUI.setupWithNavController does. */
    void wireBars(View root) {
        if (root instanceof BottomNavigationView) {
            controller.wire((BottomNavigationView) root);
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                wireBars(group.getChildAt(i));
            }
        }
    }

    @Override
    protected boolean canHandleBack() {
        return controller != null && controller.g() > 1;
    }

    @Override
    protected boolean handleBack() {
        return controller != null && controller.popBackStack();
    }
}
