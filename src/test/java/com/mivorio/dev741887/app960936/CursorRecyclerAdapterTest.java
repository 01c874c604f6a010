/*
 * Tests that CursorRecyclerAdapter.swapCursor returns the cursor it replaces and tells its
 * observers about row changes. Those changes are worked out by comparing the _id values of the old
 * and new cursors row by row. A recording observer turns each notification into a short string, so
 * the whole sequence from three swaps is checked at once.
 */
package com.mivorio.dev741887.app960936;

import android.content.Context;
import android.database.MatrixCursor;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class CursorRecyclerAdapterTest {
    /**
     * The test only watches notifications and item counts, so createItem can return null.
     */
    private static final class RowAdapter extends CursorRecyclerAdapter<ListItem> {
        @Override
        public ListItem createItem(Context context, int position, int itemIndex) {
            return null;
        }
    }

    /**
     * Builds a cursor with only the _id column, one row per id in the order given; the row diff is
     * keyed on these ids.
     */
    private static MatrixCursor rows(long... ids) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
        for (long id : ids) {
            cursor.addRow(new Object[]{id});
        }
        return cursor;
    }

    @Test
    public void swapCursorTellsTheRecyclerWhichRowsChanged() {
        RecyclerView recycler = new RecyclerView(RuntimeEnvironment.getApplication());
        recycler.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        RowAdapter adapter = new RowAdapter();
        recycler.setAdapter(adapter);
        final List<String> events = new ArrayList<>();
        // Each callback records its kind and range, so the order of notifications is part of what
        // is asserted.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                events.add("insert " + start + "+" + count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                events.add("remove " + start + "+" + count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                events.add("move " + from + ">" + to);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                events.add("change " + start + "+" + count);
            }
        });

        MatrixCursor first = rows(1, 2, 3);
        MatrixCursor second = rows(2, 1, 4);
        // No cursor was set before, so null comes back and all three rows are reported as "insert
        // 0+3".
        assertNull(adapter.swapCursor(first));
        // Worked trace from [1,2,3] to [2,1,4]: remove 3 at position 2 gives [1,2], insert 4 at 1
        // gives [1,4,2], move position 2 to 0 gives [2,1,4].
        assertSame(first, adapter.swapCursor(second));
        assertEquals(3, adapter.getItemCount());
        // Swapping in null returns the last cursor and reports all its rows removed; the test
        // closes both cursors itself.
        assertSame(second, adapter.swapCursor(null));
        assertEquals(0, adapter.getItemCount());
        first.close();
        second.close();

        // 3 goes, 4 comes, 2 moves to the front; then every row of the second cursor goes
        assertEquals(Arrays.asList("insert 0+3", "remove 2+1", "insert 1+1", "move 2>0", "remove 0+3"), events);
    }
}
