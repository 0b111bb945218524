// Stand-in for the Android support library's RecyclerView, built on framework widgets.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout that shows one row per adapter item. It does not recycle: every change removes
 * all rows and creates and binds them all again.
 */
public class RecyclerView extends LinearLayout {
    private Adapter<?> adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        populate();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        populate();
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** Builds every row again; with no layout manager set yet the rows go one under another. */
    void populate() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        List<View> items = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            items.add(createItem(adapter, position));
        }
        LayoutManager manager = layoutManager != null ? layoutManager : new LinearLayoutManager(getContext());
        manager.addItems(this, items);
    }

    private <VH extends ViewHolder> View createItem(Adapter<VH> adapter, int position) {
        int viewType = adapter.getItemViewType(position);
        VH holder = adapter.onCreateViewHolder(this, viewType);
        holder.position = position;
        holder.itemViewType = viewType;
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Supplies and binds the rows. */
    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        /** Rebuilds the rows of the RecyclerView this adapter is attached to. */
        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.populate();
            }
        }
    }

    /** One row's view, with the position and type it was bound with. */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int itemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final int getItemViewType() {
            return itemViewType;
        }
    }

    /** Places the row views in the RecyclerView. */
    public abstract static class LayoutManager {
        abstract void addItems(RecyclerView parent, List<View> items);
    }
}
