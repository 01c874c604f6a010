/*
 * Contract for a banner provider. AdLoader hands an AdSettings placement to showBanner as its
 * layoutRes.
 */
package com.mivorio.dev741887.app960936;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class BannerHelperBase {
    protected abstract boolean isEnabled();

    protected abstract boolean attachAdView(Activity hostActivity, View adView);

    public abstract boolean showBanner(Activity hostActivity, ViewGroup container, int layoutRes);

    protected abstract int getAdNetworkType();
}
