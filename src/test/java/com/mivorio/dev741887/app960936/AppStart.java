/*
 * Robolectric test that boots the app the way the launcher would. It serves "DE" as the country on
 * port 8089 and finds the launch intent's activity class. It then creates and resumes that
 * activity, runs work already queued on the main looper, and walks the window's views printing
 * every visible non-empty text.
 */
package com.mivorio.dev741887.app960936;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import countryservice.CountryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): starts the country service stand-in, resolves the manifest's
 * MAIN/LAUNCHER activity, launches it as Android would and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        HttpServer countryService = CountryService.start(8089, "DE");
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // asSubclass throws ClassCastException if the manifest's launcher is not an Activity.
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives the activity through create, start, postCreate, resume and visible.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            shadowOf(activity.getMainLooper()).idle();
            System.out.println("== " + launcher.getSimpleName() + ": " + activity.getTitle());
            print(activity.getWindow().getDecorView());
        } finally {
            // The finally block frees the port with no delay, even when the launch throws.
            countryService.stop(0);
        }
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is hidden. Views are visited depth-first
        // in child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
