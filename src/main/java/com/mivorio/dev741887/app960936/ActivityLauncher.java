package com.mivorio.dev741887.app960936;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    /**
     * Shows a loaded interstitial, if ads may load, before the activity starts.
     */
    public static void launch(Activity activity, Intent intent) {
        InterstitialHelperBase interstitial = AdLoader.INTERSTITIAL;
        // The activity starts whether or not the interstitial was shown. Until the country is
        // known, it starts at once with no ad.
        if (AdLoader.canLoadAds() && interstitial.isEnabled() && interstitial.isLoaded()) {
            interstitial.show(activity);
        }
        activity.startActivity(intent);
    }
}
