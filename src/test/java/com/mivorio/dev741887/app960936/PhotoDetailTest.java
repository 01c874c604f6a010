/*
 * Tests the photo detail screen, Gallery199618_Content, which pages through the gallery's photos.
 * open builds the activity with an optional "index_position" extra, and the pager must start on
 * that page, or on page 0 without it. page reaches a page's view through the adapter's registered
 * fragments. Those fragments exist only for pages the pager has created, so the test moves the
 * pager and idles the looper before it reads a far page. The captions menu item hides or shows the
 * caption panel on every created page and on pages made later. That state must survive recreating
 * the activity.
 */
package com.mivorio.dev741887.app960936;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {
    /**
     * A null index leaves the extra out entirely, to exercise the default. setup runs the activity
     * through create, start and resume.
     */
    private static ActivityController<Gallery199618_Content> open(Integer index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery199618_Content.class);
        if (index != null) {
            intent.putExtra("index_position", index);
        }
        return Robolectric.buildActivity(Gallery199618_Content.class, intent).setup();
    }

    private static View page(Gallery199618_Content detail, int index) {
        return detail.pagerAdapter.getRegisteredFragment(index).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAtTheChosenPhotoWithItsTitleAndCaption() throws Exception {
        Gallery199618_Content detail = open(2).get();
        final ImageView photo = (ImageView) page(detail, 2).findViewById(R.id.photo);
        // The photo is decoded off the main thread, so the test pumps the main looper until the
        // drawable arrives.
        Waits.until(() -> photo.getDrawable() != null);
        // the full photo, not scaled down
        assertEquals(480, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        // Three photos in the gallery; index 2 is the last page.
        assertEquals(3, detail.pagerAdapter.getCount());
        assertEquals(2, detail.pager.getCurrentItem());
        assertEquals("Amber Diamond", text(page(detail, 2), R.id.photo_title));
        assertEquals("An amber diamond on blush.", text(page(detail, 2), R.id.photo_caption));
        assertEquals(View.VISIBLE, page(detail, 2).findViewById(R.id.photo_caption).getVisibility());
    }

    @Test
    public void withoutAnIndexItOpensAtTheFirstPhoto() {
        Gallery199618_Content detail = open(null).get();

        assertEquals(0, detail.pager.getCurrentItem());
        assertEquals("Rose Circle", text(page(detail, 0), R.id.photo_title));
    }

    @Test
    public void captionsToggleOnEveryPageAndSurviveRecreation() {
        ActivityController<Gallery199618_Content> controller = open(0);
        Gallery199618_Content detail = controller.get();

        // Pages 0 and 1 exist at this point, since a ViewPager keeps one page on each side of the
        // current one by default.
        shadowOf(detail).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, page(detail, 0).findViewById(R.id.caption_panel).getVisibility());
        assertEquals(View.GONE, page(detail, 1).findViewById(R.id.caption_panel).getVisibility());
        // A page made after the toggle reads the new state
        detail.pager.setCurrentItem(2, false);
        shadowOf(detail.getMainLooper()).idle();
        assertEquals(View.GONE, page(detail, 2).findViewById(R.id.caption_panel).getVisibility());

        // recreate destroys the activity and builds a new one, so the hidden state and the pager
        // position must be carried over; page 2 is looked up again in the new activity.
        detail = controller.recreate().get();
        assertEquals(View.GONE, page(detail, 2).findViewById(R.id.caption_panel).getVisibility());

        // A second click shows captions again, both on the current page and on its neighbour.
        shadowOf(detail).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(detail, 2).findViewById(R.id.caption_panel).getVisibility());
        assertEquals(View.VISIBLE, page(detail, 1).findViewById(R.id.caption_panel).getVisibility());
    }
}
