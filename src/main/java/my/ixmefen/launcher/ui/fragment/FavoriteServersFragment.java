/*
 * Shows the favourite servers as a searchable list with swipe-to-refresh and an add button.
 * onCreateView creates an empty list, hands it to a ServerAdapter built with false, and wires the
 * search bar, refresh gesture and add button to listeners that receive this fragment. It then
 * fills the list through reload.
 */
package my.ixmefen.launcher.ui.fragment;

import app.web.bridge.AddServerClickListener;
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

public class FavoriteServersFragment extends Fragment {

    public ArrayList servers;
    public ServerAdapter adapter;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.page_player_favorite_servers, viewGroup, false);
        // A new list is made every time the view is created, so data from an earlier view is not
        // carried over.
        servers = new ArrayList<>();

        RecyclerView recyclerView = view.findViewById(R.id.serversList);
        recyclerView.setLayoutManager(new LinearLayoutManager(1));

        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), new LinearLayoutManager(1).p));
        recyclerView.setAdapter(adapter = new ServerAdapter(getActivity(), servers, false));

        TextInputEditText searchBar = view.findViewById(R.id.searchBar);
        searchBar.setOnEditorActionListener(new SearchEditorActionListener(this, searchBar, 0));
        (refreshLayout = view.findViewById(R.id.mainSwipeRefresh)).setOnRefreshListener(new RefreshListener(0, this));
        view.findViewById(R.id.addServerButton).setOnClickListener(new AddServerClickListener(this, layoutInflater));

        // Called only after refreshLayout and adapter have been assigned, which reload needs.
        reload();

        return view;
    }

    /**
     * Shows the refresh spinner around adapter.reload. It must not run before onCreateView,
     * because refreshLayout and adapter would still be null and it would throw
     * NullPointerException.
     */
    public void reload() {
        refreshLayout.setRefreshing(true);
        adapter.reload();
        refreshLayout.setRefreshing(false);
    }

}
