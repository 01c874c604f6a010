/*
 * Tests the content provider that serves files from the app's assets, reached through the
 * ContentResolver. An asset path is appended to the provider's authority URI, and the test checks
 * several calls against the bytes read straight from the assets. These calls are a plain stream, a
 * typed file descriptor, the MIME type and an OpenableColumns query. For a missing file, opening
 * must throw FileNotFoundException with a fixed message. The query must still return a row with
 * the display name, but without a SIZE column.
 */
package com.mivorio.dev741887.app960936;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * The path is relative to the asset root and is used unchanged as the URI path after the
     * authority.
     */
    private static final String PHOTO = "Gallery199618/gallery_960936_741887_199618/photo_1.jpg";
    private static final String AUTHORITY = "content://com.mivorio.dev741887.app960936.provider.FileAssetProvider/";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void anotherAppReadsASharedPhoto() throws Exception {
        byte[] photo;
        // The expected bytes come straight from the asset manager, not from the provider.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTO)) {
            photo = in.readAllBytes();
        }
        Uri uri = Uri.parse(AUTHORITY + PHOTO);
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        try (InputStream in = resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        assertEquals("image/jpeg", resolver.getType(uri));

        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            // DATA holds only the file name, not a filesystem path.
            assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
    }

    @Test
    public void aMissingPhotoIsNotFoundAndHasNoSize() {
        Uri uri = Uri.parse(AUTHORITY + "Gallery199618/missing.jpg");
        try {
            resolver.openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            // The whole message, including the URI, is compared.
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }

        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // A missing file still gives a row, but with three columns and no size, since none can
            // be known.
            assertEquals(3, cursor.getColumnCount());
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            cursor.moveToFirst();
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }
}
