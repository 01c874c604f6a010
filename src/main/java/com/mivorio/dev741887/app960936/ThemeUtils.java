/*
 * Small lookups over the package manager and the current theme. The three resolve methods share
 * resolveAttr, which follows references to the final value and returns null when the theme lacks
 * the attribute. Each caller maps that null to 0 or null.
 */
package com.mivorio.dev741887.app960936;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.TypedValue;

public final class ThemeUtils {
    /**
     * The theme that the manifest gives the activity class (or the application's), 0 for a class
     * that is not in the manifest.
     */
    public static int getThemeForClass(Context context, String className) {
        try {
            // Throws NameNotFoundException for a class not declared in the manifest, which is
            // mapped to 0.
            return context.getPackageManager().getActivityInfo(new ComponentName(context, className), 0)
                    .getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int resolveColorAttr(Context context, int attr) {
        TypedValue value = resolveAttr(context, attr);
        // A missing attribute gives 0, the same value as a fully transparent colour.
        return value != null ? value.data : 0;
    }

    public static String resolveStringAttr(Context context, int attr) {
        TypedValue value = resolveAttr(context, attr);
        // Non-string values have a null string and give null.
        return value != null && value.string != null ? value.string.toString() : null;
    }

    public static int resolveResourceIdAttr(Context context, int attr) {
        TypedValue value = resolveAttr(context, attr);
        // An attribute holding an inline value rather than a resource reference gives 0.
        return value != null ? value.resourceId : 0;
    }

    /**
     * The full name, "package:type/entry".
     */
    public static String getResourceName(Context context, int resourceId) {
        // Resources throws NotFoundException for an unknown id, so callers pass only real ids;
        // ThemeHelper checks for 0 first.
        return context.getResources().getResourceName(resourceId);
    }

    private static TypedValue resolveAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }
}
