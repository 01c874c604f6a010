/*
 * Inflates list_item for each new row and wraps it in an anonymous holder, because
 * RecyclerView.ViewHolder is abstract.
 */
package com.mivorio.dev741887.app960936;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the item views of a ListItemAdapter.
 */
public class AdapterDelegate {
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Passing false leaves attaching the row to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }
}
