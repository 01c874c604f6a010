/*
 * Test helper that long-presses a view, finds the shown context menu's entry whose text equals the
 * given string resource, and clicks it, failing the test if no entry matches.
 */
package com.mivorio.dev741887.app960936;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.fail;

/**
 * Long-presses a view and picks an item of the context menu that it shows.
 */
final class Menus {
    static void chooseFromContextMenu(View view, int titleResId) {
        view.performLongClick();
        // The context menu appears as an AlertDialog, found as the latest dialog Robolectric has
        // seen.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String title = view.getContext().getString(titleResId);
        for (int i = 0; i < items.getCount(); i++) {
            if (title.equals(items.getItemAtPosition(i).toString())) {
                // The first entry with matching text is clicked, passing its position as both
                // position and id.
                items.performItemClick(null, i, i);
                return;
            }
        }
        fail("no menu item " + title);
    }
}
