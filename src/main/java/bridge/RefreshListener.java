package bridge;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import my.ixmefen.launcher.ui.fragment.FavoriteServersFragment;
import my.ixmefen.launcher.ui.fragment.HostedServersFragment;

/**
 * Pull to refresh of a server list: mode 0 reloads the favorite servers, any other mode the hosted
 * servers. The fragment's type must match the mode.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final int mode;
    public final Fragment fragment;

    public RefreshListener(int mode, Fragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        if (mode == 0) {
            ((FavoriteServersFragment) fragment).reload();
            return;
        }
        HostedServersFragment hosted = (HostedServersFragment) fragment;
        hosted.refreshLayout.setRefreshing(true);
        hosted.adapter.reload();
        hosted.refreshLayout.setRefreshing(false);
    }
}
