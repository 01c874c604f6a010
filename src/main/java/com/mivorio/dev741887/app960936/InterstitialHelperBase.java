/*
 * Contract for an interstitial provider. AdLoader loads one only when it is enabled, not loaded
 * and not loading.
 */
package com.mivorio.dev741887.app960936;

import android.app.Activity;

public abstract class InterstitialHelperBase {
    protected abstract boolean isLoaded();

    protected abstract int getAdNetworkType();

    protected abstract boolean isEnabled();

    protected abstract boolean show(Activity hostActivity);

    protected abstract void load();

    protected abstract boolean isLoading();
}
