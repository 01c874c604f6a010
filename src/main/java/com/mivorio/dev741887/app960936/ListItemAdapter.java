package com.mivorio.dev741887.app960936;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter whose entries are made on demand by createItem and shown in the delegate's views.
 */
public abstract class ListItemAdapter<T extends ListItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected boolean showIcons = true;
    /**
     * Defaults: icons shown and a single column.
     */
    protected int columns = 1;
    protected RecyclerView recyclerView;

    private final AdapterDelegate delegate;

    /**
     * The screen name is for analytics, which this build leaves out.
     */
    public ListItemAdapter(AdapterDelegate delegate, String analyticsScreenName) {
        this.delegate = delegate;
    }

    public abstract T createItem(Context context, int position, int itemIndex);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for subclasses. It is null until the adapter is attached.
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegate.onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A fresh item is made on every bind, with the position passed as both position and item
        // index. A null item leaves the recycled view unchanged.
        T item = createItem(holder.itemView.getContext(), position, position);
        if (item != null) {
            item.bind(holder.itemView);
        }
    }
}
