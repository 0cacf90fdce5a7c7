package launcher.web;

import android.content.Context;
import android.content.DialogInterface;

import app.launcher.handlers.TaskRunnable;

import java.util.List;

import my.ixmefen.launcher.utils.ClientInfo;
import serverlist.ServerAdapter;

/**
 * Remove action of a favorite-server row, the confirm dialog's positive button: TaskRunnable 3
 * drops the stored entry and the row at position mode.
 */
public final class JsBridge implements DialogInterface.OnClickListener {
    public final int mode;
    public final ClientInfo account;
    public final Context activity;
    public final List items;
    public final ServerAdapter poller;

    public JsBridge(ServerAdapter poller, int mode, ClientInfo account, Context activity, List items) {
        this.poller = poller;
        this.mode = mode;
        this.account = account;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new TaskRunnable(3, this).run();
    }
}
