/*
 * Keeps the application context in a static field from onCreate on, for code that has no context
 * of its own. getAppContext returns null before then.
 */
package com.mivorio.dev741887.app960936;

import android.app.Application;
import android.content.Context;

public class MivorioApplication extends Application {
    private static Context appContext;
    private static boolean euCountry;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setEuCountry(boolean isEuCountry) {
        euCountry = isEuCountry;
    }
}
