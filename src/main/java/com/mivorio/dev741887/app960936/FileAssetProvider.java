/*
 * Serves files packed in the app's assets through a ContentProvider, treating each URI's path,
 * minus its leading slash, as an asset path opened through the AssetManager. openAssetFile and
 * openTypedAssetFile hand back that asset's descriptor, while query returns one row with the name,
 * size when known, and a fixed JPEG type. Insert, update and delete change nothing, so the
 * provider is read-only. The AssetManager is fetched in onCreate, which must run before any other
 * method here uses it.
 */
package com.mivorio.dev741887.app960936;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set once in onCreate; every read in this provider goes through it.
     */
    private AssetManager assets;

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    /**
     * Static, so it takes its string from the application-wide context; the failing URI is put
     * into the message.
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {

        // The leading slash of the URI path is dropped so what remains is an asset-relative path,
        // e.g. path "/dir/photo.jpg" becomes "dir/photo.jpg".
        String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            // A missing asset, or one that cannot be opened as a descriptor, raises IOException,
            // which is turned into the FileNotFoundException this method is declared to throw.
            return assets.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    /**
     * Ignores mimeTypeFilter and opts and resolves the URI exactly as openAssetFile does.
     */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, final Bundle opts)
            throws FileNotFoundException {

        String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        } else {
            try {
                return assets.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(buildErrorMessage(uri));
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Zero means the size is unknown; the descriptor is opened only to read its length and
        // then closed at once.
        long fileSize = 0;

        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                AssetFileDescriptor fd = assets.openFd(path);
                if (fd != null) {
                    fileSize = fd.getLength();
                    try {
                        fd.close();
                    } catch (IOException ioe) {
                        // size was already read
                    }
                }
            } catch (IOException ioe) {
                // asset missing: report no size
            }
        }

        String[] c;
        // When the size is unknown the SIZE column is left out entirely rather than filled with 0,
        // so a file of 2048 bytes gets four columns and a missing asset gets three.
        if (fileSize == 0) {
            c = new String[] {
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        } else {
            c = new String[] {
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        }

        MatrixCursor cursor = new MatrixCursor(c);
        // Values follow the column order chosen above; the MIME type is always image/jpeg whatever
        // the asset is, and the DATA column holds only the last path segment, not a full path.
        cursor.addRow(fileSize == 0 ?
                new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() } :
                new Object[]{uri.getLastPathSegment(), fileSize , "image/jpeg", uri.getLastPathSegment()}
        );

        return cursor;

    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Gives no ParcelFileDescriptor; content is served through openAssetFile and
        // openTypedAssetFile.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is ever deleted; zero rows are reported.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as a JPEG image, matching the type query returns.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts are ignored and no new URI is returned.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates are ignored; zero rows are reported.
        return 0;
    }

}
