package my.ixmefen.launcher.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import my.ixmefen.launcher.R;

public class ServersPageFragment extends Fragment {

    @Override
    public View u(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.page_player_servers, viewGroup, false);
    }

    @Override
    public void F(View view) {
    }

}
