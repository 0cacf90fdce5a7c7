/*
 * Fills and draws the rows of a server list. reload builds ClientInfo rows either from the
 * favorites store or, on a background thread, from the backend's hosts text. show then swaps them
 * into the shared servers list on the main thread, points items back at it, redraws and starts one
 * RetryThread per row index. Rows are laid out in code, and favorite rows get a remove button
 * whose click is confirmed in a dialog before JsBridge acts on the chosen position.
 */
package serverlist;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import launcher.web.JsBridge;
import launcher.web.RetryThread;
import my.ixmefen.launcher.R;
import my.ixmefen.launcher.utils.ClientInfo;
import my.ixmefen.launcher.utils.LauncherUtils;
import strings.StringDecryptor;

/**
 * Rows of a server list. servers is the fragment's backing list, items what is shown (a search
 * narrows items only). Each row is a ClientInfo: title the server's name, then its host, port and
 * status; a favorite's stored entry is host + separator + port. Favorite rows have a remove
 * button.
 */
public class ServerAdapter extends RecyclerView.Adapter<ServerAdapter.Row> {
    public final Context context;
    public final ArrayList servers;
    public final boolean hosted;
    /**
     * Same list object as servers until something narrows it; show points it back at servers,
     * which drops any search.
     */
    public ArrayList items;

    public ServerAdapter(Context context, ArrayList servers, boolean hosted) {
        this.context = context;
        this.servers = servers;
        this.hosted = hosted;
        this.items = servers;
    }

    /**
     * Refills servers from the favorites store, or off the main thread from the backend's hosts
     * text (a line each: name, then host:port), shows all of them and starts a status query per row.
     */
    public void reload() {
        if (hosted) {
            new Thread(() -> {
                ArrayList rows = new ArrayList();
                try {
                    for (String line : LauncherUtils.fetchUrl(LauncherUtils.hostsUrl).split("\n")) {
                        String entry = line.trim();
                        String address = entry.substring(entry.lastIndexOf(' ') + 1);
                        int colon = address.lastIndexOf(':');
                        // Lines with no colon, or with one only at the start, are skipped, which
                        // also drops blank lines.
                        if (colon > 0) {
                            String host = address.substring(0, colon);
                            String name = entry.substring(0, entry.length() - address.length()).trim();
                            rows.add(new ClientInfo(name.isEmpty() ? host : name, host, address.substring(colon + 1), null, null, null, null));
                        }
                    }
                } catch (IOException e) {
                    // Rows read before the failure are still shown.
                    System.out.println(e);
                }
                // show changes the adapter, so it runs on the main looper rather than on this
                // thread.
                new Handler(Looper.getMainLooper()).post(() -> show(rows));
            }, "hosted-servers").start();
            return;
        }
        ArrayList rows = new ArrayList();
        String separator = StringDecryptor.decrypt(-39272334895220L);
        for (String entry : LauncherUtils.getFavorites()) {
            int cut = entry.lastIndexOf(separator);
            // An entry without the separator is all host with an empty port, which
            // onBindViewHolder shows as the host alone.
            String host = cut < 0 ? entry : entry.substring(0, cut);
            String port = cut < 0 ? "" : entry.substring(cut + separator.length());
            rows.add(new ClientInfo(host, host, port, null, null, null, null));
        }
        show(rows);
    }

    private void show(ArrayList rows) {
        // Cleared and refilled in place because the list is the fragment's own, not a copy.
        servers.clear();
        servers.addAll(rows);
        items = servers;
        notifyDataSetChanged();
        // Each thread gets this adapter and the row's index into servers.
        for (int i = 0; i < servers.size(); i++) {
            new RetryThread(this, i).start();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(24, 16, 24, 16);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Row row = new Row(layout);
        row.title = text(layout, 16, 0xFFFFFFFF);
        row.address = text(layout, 13, 0xFFB0BEC5);
        row.status = text(layout, 13, 0xFFFFB74D);
        if (!hosted) {
            row.remove = new Button(parent.getContext());
            row.remove.setText(context.getString(R.string.server_remove));
            // The position is read only when the button is clicked, so a recycled row acts on the
            // item it shows at that moment.
            row.remove.setOnClickListener(v -> confirmRemove(row));
            layout.addView(row.remove);
        }
        return row;
    }

    private static TextView text(LinearLayout layout, int sizeSp, int color) {
        TextView view = new TextView(layout.getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        layout.addView(view);
        return view;
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        ClientInfo server = (ClientInfo) items.get(position);
        row.title.setText(server.title);
        row.address.setText(server.port.isEmpty() ? server.host : server.host + ":" + server.port);
        // A row with no status yet shows the pending text.
        row.status.setText(server.status == null ? context.getString(R.string.server_pending) : server.status);
    }

    /** Asks before removing; the positive button is the row's remove action. */
    void confirmRemove(Row row) {
        int position = row.getAdapterPosition();
        // A negative position means the row is not bound to an item right now, so there is nothing
        // to confirm.
        if (position < 0) {
            return;
        }
        ClientInfo server = (ClientInfo) items.get(position);
        // The cancel button has no listener and only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(server.title)
                .setPositiveButton(context.getString(R.string.server_remove), new JsBridge(this, position, server, context, items))
                .setNegativeButton(context.getString(R.string.server_cancel), null)
                .show();
    }

    public static final class Row extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView address;
        public TextView status;
        public Button remove;

        Row(LinearLayout itemView) {
            super(itemView);
        }
    }
}
