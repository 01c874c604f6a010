/*
 * Interstitial helper that does nothing: it is never enabled, loaded or loading, load is empty,
 * show returns false, and its network type is NONE.
 */
package com.mivorio.dev741887.app960936;

import android.app.Activity;

public final class NoInterstitialAd extends InterstitialHelperBase {
    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected int getAdNetworkType() {
        return AdNetworkType.NONE;
    }

    @Override
    protected boolean isEnabled() {
        return false;
    }

    @Override
    protected boolean show(Activity hostActivity) {
        return false;
    }

    @Override
    protected void load() {
    }

    @Override
    protected boolean isLoading() {
        return false;
    }
}
