/*
 * Filters a server list when the search key is pressed in a search field. Mode 0 works on a
 * FavoriteServersFragment and any other mode on a HostedServersFragment, and both run the same
 * steps. Each reads the field and keeps the servers whose host or title contains the text,
 * ignoring case. It puts the result into the fragment's adapter and redraws it. The fragment's own
 * servers list is never changed, so each search starts again from the full list.
 */
package app.web.bridge;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Objects;

import serverlist.ServerAdapter;
import my.ixmefen.launcher.ui.fragment.FavoriteServersFragment;
import my.ixmefen.launcher.ui.fragment.HostedServersFragment;
import my.ixmefen.launcher.utils.ClientInfo;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final Fragment fragment;
    public final TextInputEditText searchField;
    public final int mode;

    public SearchEditorActionListener(final Fragment fragment,
                                      final TextInputEditText searchField, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.searchField = searchField;
    }

    // actionId 3 is the IME search action.
    @Override
    public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        // fragment is cast per mode, so the creator must pass the fragment type that matches mode.
        switch (mode) {
            case 0:
                FavoriteServersFragment favoriteServersFragment = (FavoriteServersFragment) fragment;
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CharSequence text = searchField.getText();
                    // requireNonNull throws NullPointerException if the field has no text object,
                    // and no filtering happens.
                    Objects.requireNonNull(text);
                    String searchValue = text.toString();
                    ArrayList filterList = new ArrayList<ClientInfo>();
                    // An empty query restores every server, in the fragment's order.
                    if (searchValue.isEmpty()) {
                        filterList.addAll(favoriteServersFragment.servers);
                    } else {
                        // Both sides are lowered before comparing. For example, the query "Ru"
                        // matches a server titled "Ruby Town" and a host containing "ru".
                        String search = searchValue.toLowerCase();


                        for (Object server : favoriteServersFragment.servers) {
                            // A server is kept if either its host or its title contains the query,
                            // and it is added at most once. A null host or title throws here.
                            if (((ClientInfo) server).host.toLowerCase().contains(search) || ((ClientInfo) server).title.toLowerCase().contains(search)) {
                                filterList.add((ClientInfo) server);
                            }
                        }
                    }
                    ServerAdapter tempAdapter = favoriteServersFragment.adapter;
                    // The adapter's items are replaced with a new list rather than filtered in
                    // place, and notifyDataSetChanged redraws every row.
                    tempAdapter.items = filterList;
                    tempAdapter.notifyDataSetChanged();
                    handled = true;
                } else {
                    // Any other action returns false so the keyboard still handles it.
                    handled = false;
                }
                return handled;
            default:
                // Same steps as mode 0, on the hosted fragment's servers and adapter.
                HostedServersFragment hostedServersFragment = (HostedServersFragment) fragment;
                boolean hostedHandled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CharSequence text = searchField.getText();
                    Objects.requireNonNull(text);
                    String searchValue = text.toString();
                    ArrayList filterList = new ArrayList<ClientInfo>();
                    if (searchValue.isEmpty()) {
                        filterList.addAll(hostedServersFragment.servers);
                    } else {
                        String search = searchValue.toLowerCase();


                        for (Object server : hostedServersFragment.servers) {
                            if (((ClientInfo) server).host.toLowerCase().contains(search) || ((ClientInfo) server).title.toLowerCase().contains(search)) {
                                filterList.add((ClientInfo) server);
                            }
                        }
                    }

                    ServerAdapter tempAdapter = hostedServersFragment.adapter;
                    tempAdapter.items = filterList;
                    tempAdapter.notifyDataSetChanged();
                    hostedHandled = true;
                } else {
                    hostedHandled = false;
                }
                return hostedHandled;
        }

    }
}
