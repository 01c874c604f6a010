/*
 * Launches HomeActivity with the package's launch intent and checks the first row of its list.
 * That row must show the gallery title, a photo count, a visible icon and a background in the
 * theme's primary colour. Clicking the row must start Gallery199618.
 */
package com.mivorio.dev741887.app960936;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeListTest {
    @Test
    public void listsTheGalleryAndOpensIt() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        ViewGroup content = (ViewGroup) home.findViewById(android.R.id.content);
        // The list is the first child of the content frame, and its first child is the gallery
        // row.
        View item = ((RecyclerView) content.getChildAt(0)).getChildAt(0);

        assertEquals("Pink Wallpaper HD", ((TextView) item.findViewById(R.id.title)).getText().toString());
        // Three photos, matching the item count the index test expects.
        assertEquals("3 photos", ((TextView) item.findViewById(R.id.subtitle)).getText().toString());
        assertEquals(View.VISIBLE, item.findViewById(R.id.icon).getVisibility());
        // The colour comes from the gallery's theme
        assertEquals(home.getResources().getColor(R.color.primary), ((ColorDrawable) item.getBackground()).getColor());

        item.performClick();
        // The shadow records the intent from the click instead of starting the activity, so its
        // target class can be checked.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Gallery199618.class.getName(), started.getComponent().getClassName());
    }
}
