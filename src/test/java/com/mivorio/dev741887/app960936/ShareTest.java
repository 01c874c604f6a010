/*
 * Tests sharing a photo from the index and from the detail screen. Each path must start a chooser
 * that wraps an ACTION_SEND intent of type image/jpeg. That intent carries, as EXTRA_STREAM, the
 * content provider URI of the photo's asset. assertShared reads the next started intent, so each
 * share is checked right after it is triggered.
 */
package com.mivorio.dev741887.app960936;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Provider URI prefix of the gallery's folder; the photo's file name is appended.
     */
    private static final String PROVIDER =
            "content://com.mivorio.dev741887.app960936.provider.FileAssetProvider/Gallery199618/gallery_960936_741887_199618/";

    private static void assertShared(Activity activity, String photo) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual send intent travels inside the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(PROVIDER + photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void indexLongPressSharesThePressedPhoto() {
        Gallery199618 index = Robolectric.buildActivity(Gallery199618.class).setup().get();
        RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
        // Positions count from 0 and file names from 1, so child 2 is photo_3.jpg.
        Menus.chooseFromContextMenu(recycler.getChildAt(2), R.string.photo_context_menu_share);

        assertShared(index, "photo_3.jpg");
    }

    @Test
    public void detailMenusShareTheCurrentPhoto() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery199618_Content.class)
                .putExtra("index_position", 1);
        Gallery199618_Content detail = Robolectric.buildActivity(Gallery199618_Content.class, intent).setup().get();
        shadowOf(detail).clickMenuItem(R.id.share);
        // The menu shares the current page; index 1 is photo_2.jpg.
        assertShared(detail, "photo_2.jpg");

        // The context menu on page 1's photo view shares the same photo as the menu item.
        Menus.chooseFromContextMenu(detail.pagerAdapter.getRegisteredFragment(1).getView().findViewById(R.id.photo),
                R.string.photo_context_menu_share);
        assertShared(detail, "photo_2.jpg");
    }
}
