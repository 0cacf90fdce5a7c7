package launcher.web;

import android.os.Handler;
import android.os.Looper;

import app.launcher.handlers.TaskRunnable;

import my.ixmefen.launcher.R;
import my.ixmefen.launcher.utils.ClientInfo;
import my.ixmefen.launcher.utils.UdpQueryClient;
import serverlist.ServerAdapter;

/**
 * Queries the status of one server-list row (up to three tries, 350 ms apart, as the information
 * page's ping does), stores it in the row's ClientInfo (version: "players/max" or "offline"; title:
 * the server's name when it answers) and has the row redrawn on the main thread (TaskRunnable 2).
 */
public final class RetryThread extends Thread {
    public final ServerAdapter owner;
    public final int index;
    public final ClientInfo row;

    public RetryThread(ServerAdapter owner, int index) {
        super("server-status");
        this.owner = owner;
        this.index = index;
        this.row = (ClientInfo) owner.items.get(index);
    }

    @Override
    public void run() {
        String[] info = null;
        try {
            int port = Integer.parseInt(row.port);
            for (int attempt = 0; attempt < 3 && info == null; attempt++) {
                UdpQueryClient client = new UdpQueryClient(row.host, port);
                try {
                    if (client.verifyServerResponse()) {
                        String[] reply = client.queryServerInfo();
                        if (reply != null && reply.length >= 4) {
                            info = reply;
                        }
                    }
                } finally {
                    if (client.socket != null) {
                        client.socket.close();
                    }
                }
                if (info == null && attempt < 2) {
                    Thread.sleep(350L);
                }
            }
        } catch (Exception ignored) {
        }
        if (info != null) {
            row.status = info[1] + "/" + info[2];
            if (!info[3].isEmpty()) {
                row.title = info[3];
            }
        } else {
            row.status = owner.context.getString(R.string.server_offline);
        }
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(2, this));
    }
}
