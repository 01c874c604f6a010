/*
 * Copies the id column of an old and a new cursor into arrays at construction, so DiffUtil
 * compares rows by id alone; both the identity and the content checks compare only these ids.
 */
package com.mivorio.dev741887.app960936;

import android.database.Cursor;
import android.support.v7.util.DiffUtil;

public final class CursorDiffCallback extends DiffUtil.Callback {

    private final long[] oldIds;
    private final long[] newIds;

    public CursorDiffCallback(Cursor oldCursor, Cursor newCursor, int oldIdColumn, int newIdColumn) {
        oldIds = new long[oldCursor.getCount()];
        newIds = new long[newCursor.getCount()];

        int i = 0;

        // Walks each row from the first; an empty cursor is already after last, so nothing is
        // read. Both cursors are left positioned after their last row.
        oldCursor.moveToFirst();
        while (!oldCursor.isAfterLast()) {
            oldIds[i++] = oldCursor.getLong(oldIdColumn);
            oldCursor.moveToNext();
        }

        i = 0;

        newCursor.moveToFirst();
        while (!newCursor.isAfterLast()) {
            newIds[i++] = newCursor.getLong(newIdColumn);
            newCursor.moveToNext();
        }
    }

    @Override
    public final int getOldListSize() {
        return oldIds != null ? oldIds.length : 0;
    }

    @Override
    public final int getNewListSize() {
        return newIds != null ? newIds.length : 0;
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return newIds[newItemPosition] == oldIds[oldItemPosition];
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // A matching id counts as unchanged content, so a row whose other columns changed is not
        // reported as changed.
        return newIds[newItemPosition] == oldIds[oldItemPosition];
    }

    @Override
    public final Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
