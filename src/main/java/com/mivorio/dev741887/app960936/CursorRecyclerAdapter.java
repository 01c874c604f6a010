package com.mivorio.dev741887.app960936;

import android.database.Cursor;
import android.os.Parcelable;
import android.support.v7.util.DiffUtil;

/**
 * RecyclerView Adapter Cursor helper class
 */
public abstract class CursorRecyclerAdapter<T extends ListItem> extends ListItemAdapter<T> {
    protected boolean dataValid;
    protected int rowIdColumnIndex;
    protected Cursor cursor;

    /**
     * Swap in a new Cursor, returning the old Cursor. The returned old Cursor
     * is <em>not</em> closed.
     * <p/>
     *
     * @param newCursor The new cursor to be used.
     * @return Returns the previously set Cursor, or null if the new Cursor is the current one.
     */
    public final Cursor swapCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            return null;
        }

        Cursor oldCursor = cursor;
        this.cursor = newCursor;

        if (newCursor != null) {
            // Every cursor passed in must have an "_id" column, or this throws before any state is
            // read by observers.
            this.rowIdColumnIndex = newCursor.getColumnIndexOrThrow("_id");
            dataValid = true;

            if (oldCursor != null) {
                // The old cursor must still be open here, since its ids are read to build the
                // diff.
                int oldIdColumn = oldCursor.getColumnIndexOrThrow("_id");
                DiffUtil.DiffResult diffResult =
                        DiffUtil.calculateDiff(new CursorDiffCallback(oldCursor, newCursor, oldIdColumn, rowIdColumnIndex));
                // Keep the layout manager's state (scroll position) across the update
                Parcelable layoutState = recyclerView.getLayoutManager().onSaveInstanceState();
                diffResult.dispatchUpdatesTo(this);
                recyclerView.getLayoutManager().onRestoreInstanceState(layoutState);
            } else {
                notifyItemRangeInserted(0, newCursor.getCount());
            }
        } else {
            // With no cursor, observers are told every previous row was removed and the count
            // drops to 0; the rows are counted before the count drops.
            int removedCount = oldCursor.getCount();
            this.rowIdColumnIndex = -1;
            dataValid = false;
            // notify the observers about the lack of a data set
            notifyItemRangeRemoved(0, removedCount);
        }

        return oldCursor;
    }

    /**
     * Starts with no cursor; getItemCount reports 0 until swapCursor is called.
     */
    protected CursorRecyclerAdapter() {
        super(null, null);
    }

    @Override
    public int getItemCount() {
        if (dataValid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }
}
