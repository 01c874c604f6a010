package com.mivorio.dev741887.app960936;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mivorio.dev741887.app960936.ads.AdSettings;

/**
 * Loads the screens' ads once the country, and so the consent that applies, is known. This build's
 * helpers are NoBannerAd and NoInterstitialAd, so nothing is shown.
 */
public final class AdLoader {
    static final BannerHelperBase BANNER = new NoBannerAd();
    static final InterstitialHelperBase INTERSTITIAL = new NoInterstitialAd();

    /**
     * Either flag means the country is known. Both stay false until a lookup answers, and no ad
     * loads before then.
     */
    private static boolean euCountry;
    private static boolean nonEuCountry;

    public static boolean canLoadAds() {
        return euCountry || nonEuCountry;
    }

    public static void setEuCountry(boolean isEuCountry) {
        euCountry = isEuCountry;
    }

    public static void setNonEuCountry(boolean isNonEuCountry) {
        nonEuCountry = isNonEuCountry;
    }

    public static void loadAd(Activity activity, LinearLayout adLayout) {
        loadAd(activity, adLayout, AdSettings.CONTENT);
    }

    /**
     * The placement is handed to the banner helper as its layout argument.
     */
    public static void loadAd(Activity activity, LinearLayout adLayout, int placement) {
        if (adLayout == null || !canLoadAds()) {
            return;
        }
        BANNER.showBanner(activity, adLayout, placement);
        // Loads only when no interstitial is ready or in flight, so each screen calling this does
        // not stack up loads.
        if (INTERSTITIAL.isEnabled() && !INTERSTITIAL.isLoaded() && !INTERSTITIAL.isLoading()) {
            INTERSTITIAL.load();
        }
    }
}
