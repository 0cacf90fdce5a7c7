package launcher.web;

import android.content.Context;
import android.content.DialogInterface;

import app.launcher.handlers.TaskRunnable;

import java.util.List;

import my.ixmefen.launcher.utils.ClientInfo;
import serverlist.ServerAdapter;

/**
 * Remove action of a favorite-server row, the confirm dialog's positive button: TaskRunnable 3
 * drops the stored entry and the row at its position.
 */
public final class JsBridge implements DialogInterface.OnClickListener {
    public final int position;
    public final ClientInfo server;
    public final Context context;
    public final List items;
    public final ServerAdapter adapter;

    public JsBridge(ServerAdapter adapter, int position, ClientInfo server, Context context, List items) {
        this.adapter = adapter;
        this.position = position;
        this.server = server;
        this.context = context;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new TaskRunnable(3, this).run();
    }
}
