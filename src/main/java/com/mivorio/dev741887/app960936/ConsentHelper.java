/*
 * Asks the activity to run its delayed ad load when the ad loader reports that ads can be loaded;
 * otherwise it does nothing.
 */
package com.mivorio.dev741887.app960936;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class ConsentHelper {
    public static void applyConsent(MivorioActivity activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean amIEu = preferences.getBoolean("eu_country", false);

        if (AdLoader.canLoadAds()) {
            activity.onDelayedAdLoad();
        }
    }
}
