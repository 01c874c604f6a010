/*
 * Shows bundled photos as a thumbnail grid, opens a detail screen on a tap, and offers
 * set-as-wallpaper and share from a long-press context menu. GridAdapter binds each position to a
 * thumbnail and its ThumbnailHolder reports taps and fills the menu, using the photo's position as
 * the menu item id. onContextItemSelected then reads the group and id, asking for the storage
 * write permission before a wallpaper copy and keeping the position in selectedPosition until
 * onRequestPermissionsResult resumes. WallpaperReceiver confirms direct wallpaper sets made here.
 */
package com.mivorio.dev741887.app960936;

import android.Manifest.permission;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery199618 extends
        MivorioActivity
                implements PhotoSelectListener {

    /**
     * Created in onCreate only when the layout contains the recycler view.
     */
    GridAdapter adapter;

    protected RecyclerView.LayoutManager layoutManager;

    protected RecyclerView recyclerView;

    /**
     * Static so the static nested ThumbnailHolder can read both flags when deciding whether to
     * register and fill a context menu.
     */
    private static boolean shareEnabled = true;

    /**
     * Worked out once when the class loads and shared by every instance; it gates the wallpaper
     * menu entry, its handling, and setAsWallpaper itself.
     */
    private static boolean wallpaperEnabled = !DeviceSupport.isWallpaperRestricted();

    /**
     * Edge length in pixels of each square thumbnail, and the number of grid columns; both are
     * worked out from the display in onCreate.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    // 0 = linear list, 1 = grid
    private int layoutType = 1;

    /**
     * Index of photo that requested the permissions dialog.
     */
    private int selectedPosition;

    /**
     * The same receiver object is registered in onCreate and unregistered in onDestroy, so it must
     * not be replaced in between.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * True from just before a direct WallpaperManager.setStream call until that call fails or the
     * next wallpaper-changed broadcast arrives; the receiver only shows its toast while this is
     * true.
     */
    private boolean wallpaperSetPending = false;

    private int initialIndex = -1;

    /**
     * Minus one means not resolved yet; onCreate fills it from ThemeResolver on first use.
     */
    int themeId = -1;
    /**
     * Remembers the request code so the rationale dialog listener, which runs later, asks with the
     * same code that onRequestPermissionsResult matches (2).
     */
    int permissionRequestCode;

    /**
     * One helper shared by all instances; isParentReachable asks it whether the material theme is
     * in use.
     */
    private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();

    /**
     * Maps a grid position to the full-resolution asset path from the photo_files array: an entry
     * "p1.jpg" becomes the gallery folder prefix plus "p1.jpg", while an empty entry yields ""
     * which every caller treats as no photo. A position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoAssetPath(int index) {
        String path = "";

        //This is for original resolution photos
        String[] files = getResources().getStringArray(R.array.Gallery199618_photo_files);
        if (!"".equals(files[index])) {
            path = "Gallery199618/gallery_960936_741887_199618/" + files[index];
        }

        return path;
    }

    /**
     * Finds a name not yet taken in the directory by inserting a counter between prefix and
     * suffix: with "wallpaper" and ".jpg" it tries wallpaper.jpg, then wallpaper1.jpg,
     * wallpaper2.jpg and so on.
     */
    private static String uniqueFileUri(final String directory, String namePrefix, String nameSuffix) {
        String checkFileName = namePrefix + nameSuffix;
        File file = new File(directory, checkFileName);
        int count = 0;
        while (file.exists()) {
            count++;
            checkFileName = namePrefix + count + nameSuffix;
            file = new File(directory, checkFileName);
        }

        // Returned as a file: URI string, which savePhotoToStorage parses and turns back into a
        // path with getPath.
        return "file://" + directory + File.separator + checkFileName;
    }

    //Copies the photo asset into the public pictures folder and returns the file uri
    private Uri savePhotoToStorage(int index, boolean isWallpaper) {
        // Stays null when the asset entry is empty; otherwise it names the target file even when
        // the copy then fails.
        Uri uri = null;
        String filePath = getPhotoAssetPath(index);
        if (filePath != "") {
            Uri originalPhotoUri = Uri.parse(filePath);
            if (originalPhotoUri != null) {
                String photoName = originalPhotoUri.getLastPathSegment();
                // The extension keeps its dot, e.g. "p1.png" gives ".png".
                String ext = photoName.substring(photoName.lastIndexOf("."));
                // A wallpaper copy keeps the extension but is renamed, so "p1.png" is saved as
                // wallpaper.png, or wallpaper1.png when that name is taken; other copies keep the
                // asset's own name.
                if (isWallpaper) {
                    if (photoName == null || "".equals(photoName)) {
                        photoName = "wallpaper";
                        ext = ".jpg";
                    } else {
                        ext = photoName.substring(photoName.lastIndexOf("."));
                        photoName = "wallpaper";
                    }
                } else {
                    if (photoName == null || "".equals(photoName)) {
                        photoName = "image";
                        ext = ".jpg";
                    }
                }
                final File dir;

                // getExternalStoragePublicDirectory exists from API level 8 on; older systems get
                // the same Pictures subfolder built by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Pink Wallpaper HD");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Pink Wallpaper HD");
                }

                // Creates the folder and any missing parents on the first save.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                final String directoryPath = dir.getAbsolutePath();
                String filename = null;
                if (directoryPath != null)
                    filename = uniqueFileUri(directoryPath, photoName, ext);

                final File out;
                if (filename != null) {
                    // Round trip through the URI so the same value both names the output file and
                    // is returned to the caller.
                    uri = Uri.parse(filename);
                    if (uri != null) {
                        out = new File(uri.getPath());
                    } else {
                        out = null;
                    }
                } else {
                    out = null;
                }

                if (out != null) {
                    try {
                        // Asset is read through its file descriptor and written byte for byte to
                        // the new file.
                        copyAssetToFile(getResources().getAssets().openFd(filePath), out);
                        // Asks the media scanner to index the new file so it can appear in the
                        // MediaStore; setAsWallpaper looks for that row straight afterwards and
                        // adds one itself if it is not there yet.
                        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        this.sendBroadcast(intent);
                    } catch (IOException e) {
                        // On failure a partial copy is removed and the user told; the returned URI
                        // then names no file, so nothing is offered as wallpaper.
                        e.printStackTrace();
                        out.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return uri;
    }

    /**
     * Streams the asset into the file in 8 KB chunks until read returns -1; closing the buffered
     * output stream flushes the last bytes, so the file is only complete after the finally block.
     * Errors are logged and rethrown so the caller can delete a partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File outFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            byte[] buffer = new byte[8192];
            int numRead;
            while ((numRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, numRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    /**
     * Only when running below Gingerbread and WallpaperHelper.isSetAsAvailable() returns false is
     * the asset streamed straight into WallpaperManager. Otherwise the photo is copied to public
     * storage, given a MediaStore content URI and offered to other apps through a "set as"
     * chooser, with a direct set as the last resort.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            Uri mediaContentUri = null;
            //Older devices set the wallpaper directly from the asset
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSetAsAvailable()) {
                String photoAsset = getPhotoAssetPath(index);
                if (photoAsset != "") {
                    try {
                        //If set wallpaper fails user won't know, so set boolean variable to check
                        // for action intents in WallpaperReceiver
                        wallpaperSetPending = true;
                        // try-with-resources closes the asset stream even when setStream throws.
                        try (InputStream in = getResources().getAssets().open(photoAsset)) {
                            WallpaperManager.getInstance(this).setStream(in);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                String photoAsset = getPhotoAssetPath(index);
                if (photoAsset != "") {
                    // wallpaperEnabled is always true inside this method, so the copy is always
                    // saved under a wallpaper file name.
                    Uri fileUri = savePhotoToStorage(index, wallpaperEnabled);
                    File file = new File(fileUri.getPath());
                    String filePath = file.getAbsolutePath();
                    // Looks up the copied file's MediaStore row by its absolute path, so receiving
                    // apps get a content URI rather than a raw file path.
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] {BaseColumns._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[] { filePath }, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));

                        mediaContentUri =
                                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        mediaContentUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // Closed on every path once the id has been read.
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (mediaContentUri != null) {
                        // ACTION_ATTACH_DATA with an image type lets the chosen app use the photo,
                        // e.g. as wallpaper; the grant flags let it open the MediaStore URI.
                        final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(mediaContentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        final Intent chooserIntent = Intent.createChooser(intent,
                                getString(R.string.set_as_chooser_title));
                        // Needed for starting the chooser from contexts outside an activity task;
                        // here it also opens the chooser in a new task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // When no app handles the chooser, WallpaperHelper's fallback is
                            // opened if it reports one; otherwise the asset is set directly, as on
                            // the older-device path.
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.openFallback(this);
                            } else {
                                try {
                                    if (photoAsset != "") {
                                        try {
                                            //If set wallpaper fails user won't know, so set boolean variable to check
                                            // for action intents in WallpaperReceiver
                                            wallpaperSetPending = true;
                                            try (InputStream in = getResources().getAssets().open(photoAsset)) {
                                                WallpaperManager.getInstance(this).setStream(in);
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException ex) {
                                            wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException ex) {
                                    //nothing
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery199618_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    /**
     * The detail activity class is looked up by name at run time, so if it is not present the tap
     * does nothing; CLEAR_TOP brings an existing instance forward instead of stacking another, and
     * the tapped position travels as the index_position extra.
     */
    @Override
    public final void openPhotoDetail(int index) {
        try {
            //Look up the detail activity class by name
            final String contentClassName = "com.mivorio.dev741887.app960936.Gallery199618_Content";
            final Class<?> contentClass = Class.forName(contentClassName);
            Intent myIntent = new Intent(this, contentClass);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            myIntent.putExtra("index_position", index);
            ActivityLauncher.launch(this, myIntent);
        } catch (final ClassNotFoundException e) {
            // no detail activity: nothing to open
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Parent activity class names come from a string array resource.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Up navigation to a parent is offered only when the material theme is active.
     */
    @Override
    protected boolean isParentReachable() {
        return themeHelper.usesTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The menu item id carries the photo position and the group the action: 1 for wallpaper and 3
     * for share.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // An id of -1 comes from a holder that was not bound to a position
        // (RecyclerView.NO_POSITION), so the item goes to the superclass unhandled.
        if(itemId != -1) {
            switch (item.getGroupId()) {
                case 1: {
                    //Wallpaper option
                    if (wallpaperEnabled) {
                        // The same literal 2 is matched in onRequestPermissionsResult.
                        final int requestCodeForSetWallpaper = 2;
                        this.permissionRequestCode = requestCodeForSetWallpaper;
                        //Check if write permissions is granted
                        selectedPosition = itemId;
                        // Writing the wallpaper copy to shared storage needs this permission, so
                        // it is checked before any file is saved.
                        int permissionStatus = ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                            // Permission not granted
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                final String rationale = getString(R.string.file_save_permission_request);
                                // OK requests the permission with the stored code; Cancel or any
                                // other button does nothing, so no wallpaper is set.
                                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int button) {
                                        switch (button) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery199618.this,
                                                        new String[]{permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                            default:
                                                break;
                                        }
                                    }
                                };
                                final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(rationale)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener);
                                // The dialog does not block; the request, if any, starts from the
                                // listener.
                                builder.create().show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{permission.WRITE_EXTERNAL_STORAGE},
                                        requestCodeForSetWallpaper);
                            }
                            // Consumes the item while the request is pending; setAsWallpaper runs
                            // later from onRequestPermissionsResult only if the user grants it.
                            return true;
                        } else {
                            // Permission already held, so the wallpaper is set at once.
                            setAsWallpaper(selectedPosition);
                        }
                    }
                    break;
                }
                // onCreateContextMenu never adds a group 2 entry, and this case only marks the
                // item handled.
                case 2:
                    //Save option
                    break;
                case 3: {
                    //Share option
                    if (shareEnabled) {
                        // Nothing happens when the asset entry is empty, because the intent is
                        // then set to null and never started.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String photoAssetPath = getPhotoAssetPath(itemId);
                        if (photoAssetPath != "") {
                            // The content URI is the provider authority followed by the asset
                            // path, so a provider that drops the leading slash, as
                            // FileAssetProvider does, gets the asset path back.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev741887.app960936.provider.FileAssetProvider/" + photoAssetPath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                        if(shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                }
                break;
                default:
                    // Groups this activity did not add go to the superclass.
                    return super.onContextItemSelected(item);
            }
            return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for every wallpaper change for as long as the activity exists; WallpaperReceiver
        // filters out the ones not started here.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // Resolved once and kept while the instance lives.
        if (themeId == -1) {
            themeId = ThemeResolver.getThemeId(this);
        }
        setToolbarTitle(R.string.Gallery199618_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            // The display size is read through WindowManager's default display to work out the
            // thumbnail grid.
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display displayScreen = wm.getDefaultDisplay();
            //Set columns based on portrait view of device
            columnWidth = Math.min(displayScreen.getWidth() / 3, displayScreen.getHeight() / 3);
            columnCount = displayScreen.getWidth() / columnWidth;
            if (columnCount < (double) displayScreen.getWidth() / columnWidth) {
                columnCount++;
            }
            columnWidth = displayScreen.getWidth() / columnCount;
            // Item size does not depend on content, since every thumbnail uses the same square
            // size.
            recyclerView.setHasFixedSize(true);
            // Type 1 builds a grid with columnCount spans; 0 or any other value gives a vertical
            // list.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // The computed column width becomes the thumbnail edge, and this activity receives
            // taps as the PhotoSelectListener.
            adapter = new GridAdapter(this, columnWidth, this);

            if (layoutType == 1) {
                // Spacing between cells is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        // An ad is loaded into contentAdLayout at creation and again from onDelayedAdLoad.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; leaving it out would leak the receiver after
        // the activity is gone.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The position is read from selectedPosition, set when the wallpaper menu item was chosen,
     * because the permission callback carries only the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is canceled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //permission was granted
                    setAsWallpaper(selectedPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // The layout must hold the recycler and contentAdLayout views that onCreate looks up; a
        // missing recycler only skips the grid setup.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Binds thumbnails listed in the photo_index_files array, one item per entry, using the same
     * folder prefix as the full-size photos; position n here is meant to match entry n of the
     * photo_files array the activity reads.
     */
    public static final class GridAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;

        /**
         * Obtained through BitmapLoader.getInstance, so a cached bitmap can be reused across
         * binds.
         */
        private BitmapLoader imageLoader = null;

        private int thumbnailSize;

        /**
         * Thumbnail file names, kept apart from the full-resolution names used for wallpaper and
         * share.
         */
        int entriesResId = R.array.Gallery199618_photo_index_files;

        Resources resources;

        String[] photoFiles;

        private PhotoSelectListener listener;

        public GridAdapter(Context context, int entrySize, PhotoSelectListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = BitmapLoader.getInstance(context);
            this.resources = context.getResources();
            photoFiles = resources.getStringArray(entriesResId);
            this.thumbnailSize = entrySize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Every holder comes from onCreateViewHolder, so the cast to ThumbnailHolder holds.
            final ThumbnailHolder thumbholder = (ThumbnailHolder) holder;
            if (thumbholder != null && thumbholder.thumbnail != null) {
                final String imagePath = "Gallery199618/gallery_960936_741887_199618/" + photoFiles[position];
                ThumbnailLoadTask loadTask = new ThumbnailLoadTask(thumbholder.thumbnail, imagePath);
                // The tag records the path this view is waiting for; it is cleared only when the
                // loader hands back a drawable at once, so a view whose tag is still set is
                // waiting on loadTask.
                thumbholder.thumbnail.setTag(imagePath);
                final BitmapDrawable drawable = imageLoader.getBitmap(imagePath, loadTask);
                if (drawable != null) {
                    thumbholder.thumbnail.setImageDrawable(drawable);
                    thumbholder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached; RecyclerView attaches
            // it.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbnailSize, listener);
        }

        /**
         * Holds one square thumbnail, sends taps to the listener as openPhotoDetail calls and
         * builds the long-press menu for its position.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private PhotoSelectListener clickListener;

            public ThumbnailHolder(View parent, int entrySize, final PhotoSelectListener listener) {
                super(parent);

                this.clickListener = listener;

                parent.setOnClickListener(this);
                // The long-press menu is registered only when at least one of its actions is
                // enabled, so with both off no empty menu appears.
                if (wallpaperEnabled || shareEnabled) {
                    parent.setOnCreateContextMenuListener(this);
                }

                thumbnail = parent.findViewById(R.id.thumbnail);
                // Width and height are both set to the column width, giving square cells.
                if (thumbnail != null) {
                    //Give the same height and width
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(entrySize, entrySize));
                }
            }

            @Override
            public final void onClick(View view) {
                final PhotoSelectListener listener = this.clickListener;
                if (listener != null) {
                    // Can be RecyclerView.NO_POSITION (-1) while the item is being removed or
                    // rebound; it is passed on unchanged.
                    final int position = getAdapterPosition();
                    listener.openPhotoDetail(position);
                }

            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the item id and the group the action, which
                // onContextItemSelected decodes: 1 is wallpaper and 3 is share.
                final int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Inner, not static, so it can read and clear the activity's wallpaperSetPending flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Only a change that follows a direct setStream call here is confirmed; clearing the
            // flag stops a later change from showing the toast again.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }

    }

}
