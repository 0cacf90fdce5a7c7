// Stand-in for androidx's RecyclerView: a scrolling list whose adapter's rows are really created and bound (all rows, none recycled).
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * Unlike the real RecyclerView, a ViewGroup that lays out and recycles only the visible rows, this
 * is a ScrollView holding one LinearLayout with a view for every item.
 */
public class RecyclerView extends ScrollView {
    final LinearLayout rows;
    final ArrayList<ViewHolder> holders = new ArrayList<>();
    Adapter adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        rows.setOrientation(layoutManager.p == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
    }

    public void addItemDecoration(DividerItemDecoration decoration) {
        rows.setDividerDrawable(decoration.divider);
        rows.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.lists.remove(this);
        }
        this.adapter = adapter;
        adapter.lists.add(this);
        rebuild();
    }

    /**
     * Runs at once on setAdapter and notifyDataSetChanged, creating and binding every row, whereas
     * the real class defers this work to its next layout pass.
     */
    void rebuild() {
        for (ViewHolder holder : holders) {
            holder.position = -1;
        }
        rows.removeAllViews();
        holders.clear();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(rows, adapter.getItemViewType(i));
            holders.add(holder);
            rows.addView(holder.itemView);
            bind(i);
        }
    }

    void bind(int position) {
        ViewHolder holder = holders.get(position);
        holder.position = position;
        adapter.onBindViewHolder(holder, position);
    }

    void removed(int position) {
        if (position < 0 || position >= holders.size()) {
            return;
        }
        holders.remove(position).position = -1;
        rows.removeViewAt(position);
        for (int i = position; i < holders.size(); i++) {
            holders.get(i).position = i;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The row's current position, -1 once removed. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final ArrayList<RecyclerView> lists = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView list : lists) {
                list.rebuild();
            }
        }

        public final void notifyItemChanged(int position) {
            for (RecyclerView list : lists) {
                if (position >= 0 && position < list.holders.size()) {
                    list.bind(position);
                }
            }
        }

        public final void notifyItemRemoved(int position) {
            for (RecyclerView list : lists) {
                list.removed(position);
            }
        }
    }
}
