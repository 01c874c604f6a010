package com.mivorio.dev741887.app960936;

import android.view.View;

/**
 * An entry of a ListItemAdapter, shown in a view made by its AdapterDelegate.
 */
public interface ListItem {
    /**
     * Called on every bind, including binds of views recycled from other items.
     */
    void bind(View itemView);
}
