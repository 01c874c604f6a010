/*
 * Shows the bundled asset photos in a swipeable pager, one viewer fragment per entry of the photo
 * file array, and lets the user toggle captions, share the current photo or set it as wallpaper.
 * onCreate builds the adapter, opens the page given by the "index_position" extra and registers a
 * wallpaper-changed receiver. Page callbacks and the captions menu push the shared captionState
 * into fragments through updateFragmentState, and the saved-instance bundle carries that state
 * across restarts. Wallpaper requests pass a storage-permission check, then copy the asset to
 * public Pictures, register it with MediaStore and offer it to an ACTION_ATTACH_DATA chooser; a
 * direct WallpaperManager.setStream is the last resort. wallpaperPending links a direct set to the
 * receiver's success toast.
 */
package com.mivorio.dev741887.app960936;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev741887.app960936.ads.AdSettings;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery199618_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
  /**
   * Static, so every instance shares it; it is only consulted by isParentReachable.
   */
  private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();
  PhotoPagerAdapter pagerAdapter;
  PhotoViewPager pager;
  int currentIndex = -1;
  /**
   * When true, onCreate reads the starting page from the launching intent's extras.
   */
  private boolean useIntentIndex = true;
  /**
   * Evaluated once per instance; gates the wallpaper menu entries and makes setWallpaper return at
   * once when false.
   */
  private boolean wallpaperEnabled = !DeviceSupport.isWallpaperRestricted();
  private boolean shareEnabled = true;
  private boolean captionsEnabled = true;
  /**
   * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or
   * unregisterReceiver throws.
   */
  private final BroadcastReceiver wallpaperReceiver = new Gallery199618_Content.WallpaperReceiver();
  /**
   * Set just before a direct setStream and cleared on IOException or when the receiver sees the
   * change broadcast, so only sets made here produce the success toast.
   */
  private boolean wallpaperPending = false;
  /**
   * Caption visibility shared by all pages; starts as captionsEnabled and is replaced by the saved
   * "CaptionState" value on recreation.
   */
  private boolean captionState = captionsEnabled;
  /**
   * Kept in a field so the rationale dialog's listener can reuse it; it is always 2, matching the
   * case handled in onRequestPermissionsResult.
   */
  private int permissionRequestCode;
  /**
   * Assigned in onCreate before the adapter exists, because getItem passes it to every new
   * fragment.
   */
  private BitmapLoader bitmapLoader = null;

protected String getActivityTypeForAnalytics(){
  return "Photo";
}

protected String getActivityTitleForAnalytics(){
  return getString(R.string.Gallery199618_activity_title);
}

/**
 * Swaps the two unpinned detail styles for their pinned counterparts; any other id from the parent
 * is returned unchanged.
 */
@SuppressWarnings("deprecation")protected int getDetailOverridesResId(){
  int id = super.getDetailOverridesResId();
  if (id == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
    return R.style.DetailOverrides_PinnedWithBackgroundImage;
  } else if (id == R.style.DetailOverrides_UnpinnedNoImage) {
    return R.style.DetailOverrides_PinnedNoImage;
  } else {
    return id;
  }
}

@SuppressWarnings("deprecation")public String[] getParentClassNamesArray(){
  return getResources().getStringArray(R.array.activity_000_classes);
}

protected boolean isDetailActivity(){
  return true;
}

protected boolean getHandleCustomWindowColor(){
  return false;
}

/**
 * The parent is reported reachable only when ThemeHelper finds the "material" theme on this
 * activity.
 */
protected boolean isParentReachable(){
  return themeHelper.usesTheme(this, "material");
}

protected void setContentView(){
  setContentView(R.layout.photo_main);
}

protected boolean isToolbarEnabled(){
  return true;
}

public void onCreate(Bundle savedInstanceState){
  super.onCreate(savedInstanceState);
  setToolbarTitle(R.string.Gallery199618_activity_title);
  // With a saved bundle a missing key defaults to true; without one the field's initial value is
  // kept.
  captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
  bitmapLoader = BitmapLoader.getInstance(this);
  IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
  registerReceiver(wallpaperReceiver, filter);
  pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
  pager = (PhotoViewPager) findViewById(R.id.pager);
  // Converts 16dp of gap between pages to pixels for the screen density, e.g. 32 px at density
  // 2.0.
  pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
  pager.setAdapter(pagerAdapter);
  pager.setOnPageChangeListener(this);
  // A missing extra or missing extras bundle yields -1, which leaves the pager on its first page.
  if (useIntentIndex) {
    Bundle extras = getIntent().getExtras();
    int startIndex;
    if (extras != null) {
      startIndex = extras.getInt("index_position", -1);
    } else {
      startIndex = -1;
    }
    if (startIndex != -1) {
      pager.setCurrentItem(startIndex, false);
    }
  }
  // onDelayedAdLoad repeats this same call into the same layout.
  AdLoader.loadAd(this, ((LinearLayout) findViewById(R.id.contentAdLayout)), AdSettings.CONTENT);
}

protected void onPause(){
  super.onPause();
}

protected void onResume(){
  super.onResume();
}

protected void onStart(){
  super.onStart();
}

protected void onStop(){
  super.onStop();
}

public void onDelayedAdLoad(){
  super.onDelayedAdLoad();
  AdLoader.loadAd(this, ((LinearLayout) findViewById(R.id.contentAdLayout)), AdSettings.CONTENT);
}

public void onPageScrollStateChanged(int state){
}

/**
 * Both the page being scrolled from and the next page get the current caption state, so a page
 * sliding into view already matches. updateFragmentState skips position + 1 when it is past the
 * last page.
 */
public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
  // Caption state is applied without reloading the image, since this runs on every scroll frame.
  updateFragmentState(position, captionState, false);
  updateFragmentState(position + 1, captionState, false);
}

/**
 * Applies the caption state to the newly selected page without reloading its image.
 */
public void onPageSelected(int position){
  pager.activeView = null;
  updateFragmentState(position, captionState, false);
}

protected void onRestoreInstanceState(android.os.Bundle savedInstanceState){
  if (savedInstanceState != null) {
    // Uses the same key and default as onCreate, so both restore paths agree.
    captionState = savedInstanceState.getBoolean("CaptionState", true);
  }
  super.onRestoreInstanceState(savedInstanceState);
}

public void onSaveInstanceState(android.os.Bundle outState){
  super.onSaveInstanceState(outState);
  if (outState != null) {
    // The key must match the one read in onCreate and onRestoreInstanceState.
    outState.putBoolean("CaptionState", captionState);
  }
}

public void onDestroy(){
  super.onDestroy();
  unregisterReceiver(wallpaperReceiver);
}

/**
 * Captions and wallpaper items from the XML menu are removed when disabled; share is added in code
 * so its id reaches onOptionsItemSelected.
 */
public boolean onCreateOptionsMenu(Menu menu){
  this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
  if (menu != null) {
    if (!captionsEnabled) {
      menu.removeItem(R.id.captions);
    }
    if (!wallpaperEnabled) {
      menu.removeItem(R.id.set_as_wallpaper);
    }
  }
  if (shareEnabled) {
    final MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
    if (shareItem != null) {
      shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      shareItem.setIcon(R.drawable.ic_share_black_24dp);
    }
  }
  return super.onCreateOptionsMenu(menu);
}

public boolean onOptionsItemSelected(MenuItem item){
  switch (item.getItemId()) {
    case R.id.set_as_wallpaper:
    checkPermissionAndSetWallpaper();
    return true;
    case R.id.share:
    // Shares whichever page the pager shows at the moment of the tap.
    Intent intent = createShareIntent(pager.getCurrentItem());
    startActivity(intent);
    return true;
    // Toggles the shared state; the current page gets updateImage true and every other live
    // fragment false, while pages not yet created read captionState in getItem.
    case R.id.captions:
    captionState = !captionState;
    int captionIndex = pager.getCurrentItem();
    updateFragmentState(captionIndex, captionState, true);
    // getRegisteredFragment returns null for pages that were destroyed or collected, so those are
    // skipped here.
    for (int i = 0; i < pagerAdapter.getCount(); i++) {
      PhotoViewerFragment f = ((PhotoViewerFragment) pagerAdapter.getRegisteredFragment(i));
      if (i != captionIndex && f != null) {
        f.setCaptionState(captionState, false);
      }
    }
    return true;
    default:
    return super.onOptionsItemSelected(item);
  }
}

public void onBackPressed(){
  super.onBackPressed();
}

/**
 * The group id encodes the action, 1 for wallpaper and 3 for share; item ids are all 0, so
 * onContextItemSelected dispatches on the group.
 */
public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
  super.onCreateContextMenu(menu, v, menuInfo);
  menu.setHeaderTitle(R.string.photo_context_menu_title);
  if (wallpaperEnabled) {
    menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
  }
  if (shareEnabled) {
    menu.add(3, 0, 0, R.string.photo_context_menu_share);
  }
}

/**
 * Group 2 is accepted and does nothing; unknown groups fall through to the superclass.
 */
public boolean onContextItemSelected(MenuItem item){
  int photoIndex = pager.getCurrentItem();
  if (photoIndex != -1) {
    switch (item.getGroupId()) {
      case 1:
      if (wallpaperEnabled) {
        checkPermissionAndSetWallpaper();
      }
      break;
      case 2:
      break;
      case 3:
      if (shareEnabled) {
        Intent intent = createShareIntent(photoIndex);
        if (intent != null) {
          startActivity(intent);
        }
      }
      break;
      default:
      return super.onContextItemSelected(item);
    }
  } else {
    return super.onContextItemSelected(item);
  }
  return true;
}

/**
 * If the permission is already granted the wallpaper is set immediately; otherwise the request
 * uses code 2 on both paths, so the result arrives in case 2 below.
 */
private void checkPermissionAndSetWallpaper(){
  permissionRequestCode = 2;
  int perm = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
  if (perm != PackageManager.PERMISSION_GRANTED) {
    // The rationale dialog requests the permission only on OK; Cancel closes it and no wallpaper
    // is set.
    if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      String message = getString(R.string.file_save_permission_request);
      final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){
          public final void onClick(final DialogInterface dialog, final int which){
            switch (which) {
              case DialogInterface.BUTTON_POSITIVE:
              ActivityCompat.requestPermissions(Gallery199618_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
              break;
              default:
            }
          }
        };
      new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    } else {
      ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
    }
  } else {
    setWallpaper(pager.getCurrentItem());
  }
}

public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
  switch (requestCode) {
    case 2:
    // Only the first grant result is checked, and the wallpaper is taken from the page current
    // when the result arrives.
    if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
      setWallpaper(pager.getCurrentItem());
    }
    return;
    default:
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
}

/**
 * Returns "" for an index outside the file array or an empty entry; otherwise e.g. entry "a.jpg"
 * gives "Gallery199618/gallery_960936_741887_199618/a.jpg", an asset path relative to the assets
 * root.
 */
private String getPhotoPath(int photoIndex){
  String photoPath = "";
  String[] fileNames = getResources().getStringArray(R.array.Gallery199618_photo_files);
  if ((photoIndex >= 0) && (photoIndex < fileNames.length)) {
    if (!"".equals(fileNames[photoIndex])) {
      photoPath = "Gallery199618/gallery_960936_741887_199618/" + fileNames[photoIndex];
    }
  }
  return photoPath;
}

/**
 * Returns a chooser wrapping ACTION_SEND with a content URI made of the provider authority plus
 * the asset path, or null when sharing is off or the path is empty; the type is image/jpeg for
 * every file.
 */
private Intent createShareIntent(int photoIndex){
  if (shareEnabled) {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("image/jpeg");
    String shareFileName = getPhotoPath(photoIndex);
    if (shareFileName != "") {
      Uri providerUri = Uri.parse("content://com.mivorio.dev741887.app960936.provider.FileAssetProvider/" + shareFileName);
      shareIntent.putExtra(Intent.EXTRA_STREAM, providerUri);
    } else {
      shareIntent = null;
    }
    if (shareIntent != null) {
      return Intent.createChooser(shareIntent, getString(R.string.share_using));
    }
  }
  return null;
}

/**
 * On Gingerbread or later, or when WallpaperHelper reports set-as support, the photo is exported
 * and offered to other apps; otherwise it is written straight to WallpaperManager.
 */
private void setWallpaper(int index){
  if (!wallpaperEnabled) {
    return;
  }
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isSetAsAvailable()) {
    String wallpaperFileName = getPhotoPath(index);
    if (wallpaperFileName != "") {
      Uri uri = exportPhotoFile(index, wallpaperEnabled);
      File file = new File(uri.getPath());
      String absolutePath = file.getAbsolutePath();
      // Looks for an existing MediaStore row with the same DATA path so its _ID is reused; only
      // when none exists and the file is present is a new row inserted.
      Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
            MediaStore.Images.Media._ID
      }, MediaStore.Images.Media.DATA + "=? ", new String[]{
            absolutePath
      }, null);
      Uri filePathUri = null;
      if ((cursor != null) && (cursor.moveToFirst())) {
        int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
        // Builds the item URI from the row id, e.g. id 42 gives the external images URI with "/42"
        // appended.
        filePathUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
      } else {
        if (file.exists()) {
          ContentValues values = new ContentValues();
          values.put(MediaStore.Images.Media.DATA, absolutePath);
          filePathUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
      }
      if (cursor != null) {
        cursor.close();
      }
      if (filePathUri != null) {
        // The grant flags let the chosen app open the MediaStore URI; NEW_TASK is added to the
        // chooser intent itself.
        Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA).setDataAndType(filePathUri, "image/*").putExtra("mimeType", "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooserIntent = Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivityTitleForAnalytics();
        try {
          startActivity(chooserIntent);
        } catch (ActivityNotFoundException e) {
          // When no app handles the chooser, WallpaperHelper's fallback is preferred, then a
          // direct set from the asset stream.
          if (WallpaperHelper.hasFallback()) {
            WallpaperHelper.openFallback(this);
          } else {
            try{
              if (wallpaperFileName != "") {
                try {
                  // Marked pending before setStream so the resulting wallpaper-changed broadcast
                  // shows the success toast.
                  wallpaperPending = true;
                  // The try-with-resources closes the asset stream even when setStream fails.
                  try (InputStream stream = getResources().getAssets().open(wallpaperFileName)) {
                    WallpaperManager.getInstance(this).setStream(stream);
                  }
                  getActivityTitleForAnalytics();
                } catch (IOException e2) {
                  wallpaperPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
                return;
              }
            } catch (NullPointerException ex) {
            }
          }
        }
      }
    }
  } else {
    // Direct path for devices without set-as support; success is reported by the receiver, failure
    // by a toast here.
    String wallpaperFileName = getPhotoPath(index);
    if (wallpaperFileName != "") {
      try {
        wallpaperPending = true;
        try (InputStream stream = getResources().getAssets().open(wallpaperFileName)) {
          WallpaperManager.getInstance(this).setStream(stream);
        }
        getActivityTitleForAnalytics();
      } catch (IOException e2) {
        wallpaperPending = false;
        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
      }
    }
  }
}

@SuppressWarnings("deprecation")private Uri exportPhotoFile(int photoIndex, boolean forWallpaper){
  String exportFileName = getPhotoPath(photoIndex);
  if (exportFileName == "") {
    return null;
  }
  Uri assetUri = Uri.parse(exportFileName);
  if (assetUri == null) {
    return null;
  }
  String lastSegment = assetUri.getLastPathSegment();
  // Takes the extension from the last dot, e.g. "a.b.jpg" gives ".jpg".
  String extension = lastSegment.substring(lastSegment.lastIndexOf("."));
  String destFileFront;
  String destFileExtension;
  // Wallpaper exports are named "wallpaper" plus the extension, e.g. "wallpaper.jpg"; other
  // exports keep the whole segment as the front, so "a.jpg" becomes "a.jpg.jpg".
  if (forWallpaper) {
    if (lastSegment == null || "".equals(lastSegment)) {
      destFileFront = "wallpaper";
      destFileExtension = ".jpg";
    } else {
      destFileExtension = lastSegment.substring(lastSegment.lastIndexOf("."));
      destFileFront = "wallpaper";
    }
  } else {
    if (lastSegment == null || "".equals(lastSegment)) {
      destFileFront = "image";
      destFileExtension = ".jpg";
    } else {
      destFileFront = lastSegment;
      destFileExtension = extension;
    }
  }
  File directory;
  // From Froyo the public Pictures directory comes from the platform; before that the same layout
  // is built by hand under the external storage root.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Pink Wallpaper HD");
  } else {
    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Pink Wallpaper HD");
  }
  if (!directory.exists()) {
    directory.mkdirs();
  }
  String destPath = directory.getAbsolutePath();
  if (destPath != null) {
    destPath = uniqueFilePath(destPath, destFileFront, destFileExtension);
  }
  File file = null;
  Uri exportFileUri = null;
  if (destPath != null) {
    exportFileUri = Uri.parse(destPath);
    if (exportFileUri != null) {
      file = new File(exportFileUri.getPath());
    }
  }
  if (file != null) {
    try {
      copyAssetToFile(getResources().getAssets().openFd(exportFileName), file);
      // The scan broadcast makes the gallery index the new file.
      sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportFileUri));
    } catch (IOException e) {
      e.printStackTrace();
      file.delete();
      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    }
  }
  return exportFileUri;
}

private static String uniqueFilePath(String destPath, String destFileFront, String destFileExtension){
  int counter = 0;
  String destFileName = destFileFront + destFileExtension;
  File file = new File(destPath, destFileName);
  while (file.exists()) {
    counter++;
    destFileName = destFileFront + counter + destFileExtension;
    file = new File(destPath, destFileName);
  }
  return "file://" + destPath + File.separator + destFileName;
}

/**
 * Streams the asset in 8 KiB chunks into the destination; errors are printed and rethrown so
 * exportPhotoFile can delete the file and warn the user.
 */
@SuppressWarnings("deprecation")private static void copyAssetToFile(AssetFileDescriptor afd, File destinationFile) throws IOException{
  InputStream is = null;
  OutputStream out = null;
  try {
    is = new BufferedInputStream(afd.createInputStream());
    out = new BufferedOutputStream(new FileOutputStream(destinationFile));
    int len;
    byte[] buffer = new byte[8 * 1024];
    while ((len = is.read(buffer)) != -1) {
      out.write(buffer, 0, len);
    }
  } catch (IOException e) {
    e.printStackTrace();
    throw e;
  } finally {
    try {
      if (is != null) {
        is.close();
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
 * Skips indices outside the adapter, such as position + 1 on the last page. instantiateItem
 * returns the existing fragment or creates one, registering it in the adapter's weak map either
 * way.
 */
private void updateFragmentState(int index, boolean captionState, boolean updateImage){
  if ((index < 0) || (index >= pagerAdapter.getCount())) {
    return;
  }
  Object fragment = pagerAdapter.instantiateItem(pager, index);
  if (fragment != null) {
    ((PhotoViewerFragment) fragment).setCaptionState(captionState, updateImage);
  }
}

/**
 * Creates viewer fragments on demand and keeps a weak reference per position, so the activity can
 * reach live fragments without keeping them in memory.
 */
public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
  Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

  /**
  * Creates the viewer fragment for the photo at the given page.
  */
  @Override
  public final Fragment getItem(int position){
    // The three arrays are read at the same position, so titles and captions need at least as many
    // entries as files; captionState is read at creation so a new page matches the current toggle.
    Resources res = getResources();
    if (res != null) {
      String[] files = res.getStringArray(R.array.Gallery199618_photo_files);
      String[] titles = res.getStringArray(R.array.Gallery199618_photo_titles);
      String[] descriptions = res.getStringArray(R.array.Gallery199618_photo_captions);
      if (files != null && titles != null && descriptions != null) {
        return PhotoViewerFragment.newInstance("Gallery199618/gallery_960936_741887_199618/" + files[position], titles[position], descriptions[position], captionState, bitmapLoader);
      } else {
        return null;
      }
    } else {
      return null;
    }
  }

  public PhotoPagerAdapter(FragmentManager fm){
    super(fm);
  }

  // Returns the number of pages to display in the ViewPager.
  @Override
  public final int getCount(){
    // The page count comes from the file array alone.
    String[] files = getResources().getStringArray(R.array.Gallery199618_photo_files);
    return files.length;
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object){
    // The weak reference is cleared but the map entry stays, so getRegisteredFragment returns null
    // for this position afterwards.
    super.destroyItem(container, position, object);
    WeakReference<Fragment> frag = fragments.get(position);
    if (frag != null) {
      frag.clear();
    }
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position){
    // Any older reference for this position is cleared and replaced by the fragment just returned.
    Object obj = super.instantiateItem(container, position);
    if (obj != null) {
      PhotoViewerFragment frag = (PhotoViewerFragment) obj;
      WeakReference<Fragment> fragment = fragments.get(position);
      if (fragment != null) {
        fragment.clear();
      }
      fragments.put(position, new WeakReference<Fragment>(frag));
    }
    return obj;
  }

  /**
   * Returns null when the position was never instantiated, has been destroyed, or its fragment was
   * collected.
   */
  public final Fragment getRegisteredFragment(int position){
    WeakReference<Fragment> weak = fragments.get(position);
    if (weak != null) {
      return weak.get();
    }
    return null;
  }
}

/**
 * Reacts to every wallpaper change broadcast but shows the success toast only while a set started
 * here is pending, then clears the flag.
 */
private final class WallpaperReceiver extends BroadcastReceiver {
  @Override
  public final void onReceive(Context context, Intent intent){
    if (wallpaperPending) {
      Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
      wallpaperPending = false;
    }
  }

}

}
