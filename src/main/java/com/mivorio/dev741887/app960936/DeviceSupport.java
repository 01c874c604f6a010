/*
 * Checks the per-user wallpaper restriction. The && skips hasUserRestriction below API 18, where
 * the answer is false.
 */
package com.mivorio.dev741887.app960936;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

public final class DeviceSupport {
    /**
     * True where the device's user may not set the wallpaper.
     */
    public static boolean isWallpaperRestricted() {
        // Needs MivorioApplication.onCreate to have set the app context first.
        UserManager userManager = (UserManager) MivorioApplication.getAppContext().getSystemService(Context.USER_SERVICE);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && userManager.hasUserRestriction(UserManager.DISALLOW_SET_WALLPAPER);
    }
}
