/*
 * Tests the photo index, Gallery199618. It shows a grid of three thumbnails, with at least three
 * columns and spacing on the left. Tapping a thumbnail opens the detail screen with that position.
 * ThumbnailLoadTask must set a decoded thumbnail only on an ImageView whose tag still names the
 * requested path. Once decoded, the bitmap must be in BitmapLoader's cache. The recycler must also
 * let go of its adapter when it is removed from the window.
 */
package com.mivorio.dev741887.app960936;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    /**
     * Asset folder of the gallery; thumbnail keys are full paths under it.
     */
    private static final String FOLDER = "Gallery199618/gallery_960936_741887_199618/";

    @Test
    public void showsThumbnailsInAGridAndOpensTheTappedPhoto() throws Exception {
        Gallery199618 index = Robolectric.buildActivity(Gallery199618.class).setup().get();
        RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);

        assertEquals(3, recycler.getAdapter().getItemCount());
        assertTrue(((GridLayoutManager) recycler.getLayoutManager()).getSpanCount() >= 3);
        // A left decoration width above zero shows an item decoration adds spacing around each
        // cell.
        assertTrue(recycler.getLayoutManager().getLeftDecorationWidth(recycler.getChildAt(0)) > 0);
        final ImageView thumbnail = (ImageView) recycler.getChildAt(1).findViewById(R.id.thumbnail);
        Waits.until(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
        // The tag holds the path a view still waits for, and it is null once the thumbnail is in
        // place.
        assertNull(thumbnail.getTag());

        recycler.getChildAt(1).performClick();
        Intent detail = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery199618_Content.class.getName(), detail.getComponent().getClassName());
        // The second child maps to position 1.
        assertEquals(1, detail.getIntExtra("index_position", -1));
    }

    @Test
    public void aThumbnailIsSetOnlyOnAViewThatStillWaitsForIt() throws Exception {
        Gallery199618 index = Robolectric.buildActivity(Gallery199618.class).setup().get();
        final ImageView waiting = new ImageView(index);
        final ImageView recycled = new ImageView(index);
        // The tag names the path a view waits for; "recycled" now waits for a different photo, as
        // a reused row would.
        waiting.setTag(FOLDER + "thumb_3.jpg");
        recycled.setTag(FOLDER + "thumb_1.jpg");
        new ThumbnailLoadTask(waiting, FOLDER + "thumb_3.jpg").execute();
        new ThumbnailLoadTask(recycled, FOLDER + "thumb_3.jpg").execute();
        Waits.until(() -> waiting.getDrawable() != null);

        // The result for thumb_3 is not put on a view whose tag names thumb_1.
        assertNull(recycled.getDrawable());
        // Once decoded, the photo comes from the cache at once
        assertTrue(BitmapLoader.getInstance(index).getBitmap(FOLDER + "thumb_3.jpg", null) != null);
    }

    @Test
    public void theRecyclerDropsItsAdapterWhenDetached() {
        Gallery199618 index = Robolectric.buildActivity(Gallery199618.class).setup().get();
        RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
        ((ViewGroup) recycler.getParent()).removeView(recycler);

        // Detaching the recycler from its parent is expected to clear its adapter.
        assertNull(recycler.getAdapter());
    }
}
