package com.mivorio.dev741887.app960936;

import android.app.Activity;
import android.content.Intent;

/**
 * Tells which of the device's apps can take a photo to set as wallpaper.
 */
public final class WallpaperHelper {
    /**
     * True when an app takes a "set as" (attach data) request for an image.
     */
    public static boolean isSetAsAvailable() {
        // The query carries a MIME type and no data uri, so it only tells whether some app accepts
        // image attachments at all.
        return hasActivityFor(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * True when the device has a wallpaper picker to fall back on.
     */
    public static boolean hasFallback() {
        return hasActivityFor(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openFallback(Activity activity) {
        // Call this only when hasFallback is true. With no picker, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean hasActivityFor(Intent intent) {
        return !MivorioApplication.getAppContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
