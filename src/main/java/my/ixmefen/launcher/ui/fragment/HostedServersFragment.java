/*
 * Lists hosted servers, mirroring the favourites screen but with no add button. The ServerAdapter
 * is built with true and the search and refresh listeners with 1. The list is loaded once, inline,
 * when the view is created.
 */
package my.ixmefen.launcher.ui.fragment;

import bridge.RefreshListener;
import app.web.bridge.SearchEditorActionListener;

import serverlist.ServerAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

import my.ixmefen.launcher.R;

public class HostedServersFragment extends Fragment {

    public ArrayList servers;
    public ServerAdapter adapter;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.page_player_servers_hosted, viewGroup, false);
        // A fresh list each time the view is created.
        servers = new ArrayList<>();

        RecyclerView recyclerView = view.findViewById(R.id.serversList);
        recyclerView.setLayoutManager(new LinearLayoutManager(1));

        recyclerView.addItemDecoration(
                new DividerItemDecoration(recyclerView.getContext(), new LinearLayoutManager(1).p)
        );
        recyclerView.setAdapter(adapter = new ServerAdapter(getActivity(), servers, true));

        TextInputEditText searchBar = view.findViewById(R.id.searchBar);
        searchBar.setOnEditorActionListener(new SearchEditorActionListener(this, searchBar, 1));
        (refreshLayout = view.findViewById(R.id.mainSwipeRefresh)).setOnRefreshListener(new RefreshListener(1, this));

        // Repeats the spinner-on, reload, spinner-off sequence inline, because this class has no
        // reload method of its own.
        refreshLayout.setRefreshing(true);
        adapter.reload();
        refreshLayout.setRefreshing(false);

        return view;
    }

}
