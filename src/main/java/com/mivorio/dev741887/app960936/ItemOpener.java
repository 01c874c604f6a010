package com.mivorio.dev741887.app960936;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the activity class that the source names at an item's index.
 */
public final class ItemOpener {
    private final Activity activity;
    private final ClassNamesSource classNamesSource;

    public ItemOpener(Activity activity, ClassNamesSource classNamesSource) {
        this.activity = activity;
        this.classNamesSource = classNamesSource;
    }

    public void open(int itemIndex) {
        try {
            // The index must lie within the class-name array. Only a class that cannot be found is
            // passed over.
            Class<?> activityClass = Class.forName(classNamesSource.getClassNamesArray(activity)[itemIndex]);
            ActivityLauncher.launch(activity, new Intent(activity, activityClass));
        } catch (ClassNotFoundException e) {
            // no such screen in this build: nothing to open
        }
    }
}
