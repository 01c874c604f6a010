package com.mivorio.dev741887.app960936;

import android.content.Context;

public final class ThemeResolver {
    /**
     * The manifest theme of the given activity.
     */
    public static int getThemeId(Context context) {
        // Needs an Activity context. Any other context's class is not in the manifest, and that
        // gives 0.
        return ThemeUtils.getThemeForClass(context, context.getClass().getName());
    }
}
