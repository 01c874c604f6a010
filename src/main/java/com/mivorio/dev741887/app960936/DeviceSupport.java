package com.mivorio.dev741887.app960936;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceSupport {
    /**
     * True where this device or its user may not have the wallpaper set.
     */
    public static boolean isWallpaperRestricted() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && (!wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed());
    }
}
