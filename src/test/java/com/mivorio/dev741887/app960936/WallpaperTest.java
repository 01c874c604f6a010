/*
 * Tests "set as wallpaper" from the index and the detail screen. The action needs
 * WRITE_EXTERNAL_STORAGE and asks for it with request code 2, explaining first in a dialog when
 * Android says a rationale should be shown. If the permission is denied, nothing is saved. Once it
 * is granted, the photo's asset is copied into the public Pictures directory under "Pink Wallpaper
 * HD". The copy's path is inserted into the media store, and a chooser is started for an
 * ACTION_ATTACH_DATA intent on the new media store URI. A second copy gets a numbered name rather
 * than overwriting the first. When no activity can take the chooser, the wallpaper is set directly
 * through WallpaperManager. The WALLPAPER_CHANGED broadcast then produces one confirmation toast,
 * and later broadcasts produce none.
 */
package com.mivorio.dev741887.app960936;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Copies land in a folder named after the gallery title inside the public Pictures directory.
     */
    private static File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Pink Wallpaper HD/" + name);
    }

    private static void grantStorage() {
        // Granting through the application shadow makes later permission checks pass.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    private static Gallery199618_Content openDetail(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery199618_Content.class)
                .putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery199618_Content.class, intent).setup().get();
    }

    /** The saved copy is in the media store and offered to a "set as" chooser. */
    private static void assertOffered(Activity activity, File copy) {
        // Only the first insert is checked; its DATA column must be the copy's absolute path.
        ContentValues inserted = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(copy.getAbsolutePath(), inserted.getAsString(MediaStore.Images.Media.DATA));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // The attach intent points at an item under the media store's external images URI, not at
        // the file itself.
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void indexLongPressAsksForStorageThenSavesAndOffersSetAs() throws Exception {
        Gallery199618 index = Robolectric.buildActivity(Gallery199618.class).setup().get();
        RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
        Menus.chooseFromContextMenu(recycler.getChildAt(1), R.string.photo_context_menu_wallpaper);

        // The permission request is only recorded, so the test delivers each result by hand with
        // the same request code.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        index.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied request must save nothing.
        assertFalse(saved("wallpaper.jpg").exists());

        // The permission is granted before the positive result is delivered, so the app's own
        // checks see it as held.
        grantStorage();
        index.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        try (InputStream photo = index.getAssets().open("Gallery199618/gallery_960936_741887_199618/photo_2.jpg")) {
            // Child 1 is photo_2.jpg, and the saved copy must match it byte for byte.
            assertArrayEquals(photo.readAllBytes(), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
        }
        assertOffered(index, saved("wallpaper.jpg"));
    }

    @Test
    public void detailMenuSavesEachCopyUnderAFreeName() {
        grantStorage();
        Gallery199618_Content detail = openDetail(0);
        shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
        assertOffered(detail, saved("wallpaper.jpg"));

        shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
        // wallpaper.jpg already exists, so the second copy is named wallpaper1.jpg.
        assertTrue(saved("wallpaper1.jpg").exists());
    }

    @Test
    public void detailContextMenuExplainsBeforeAskingForStorage() {
        // Forcing a rationale makes the app show its explanation dialog before asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery199618_Content detail = openDetail(1);
        Menus.chooseFromContextMenu(detail.pagerAdapter.getRegisteredFragment(1).getView().findViewById(R.id.photo),
                R.string.photo_context_menu_wallpaper);

        Dialog rationale = ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) rationale).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request is made only after the positive button is clicked and the looper has run.
        shadowOf(detail.getMainLooper()).idle();
        assertEquals(2, shadowOf(detail).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutAChooserTheWallpaperIsSetDirectlyAndConfirmedOnce() {
        grantStorage();
        // With activity checking on, starting an intent nothing resolves fails, so the chooser
        // cannot open and the app falls back to setting the wallpaper itself.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery199618_Content detail = openDetail(2);
        shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);

        assertNotNull(shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        detail.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(detail.getMainLooper()).idle();
        assertEquals(detail.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // Resetting the toast record means the next count holds only toasts from the second
        // broadcast.
        ShadowToast.reset();
        detail.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(detail.getMainLooper()).idle();
        // No toast for the second broadcast, so the confirmation is shown only once.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
