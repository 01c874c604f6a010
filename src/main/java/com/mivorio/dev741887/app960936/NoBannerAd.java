/*
 * Banner helper that never shows an ad: it reports itself disabled, returns false from attaching
 * and showing, and reports the network type NONE.
 */
package com.mivorio.dev741887.app960936;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoBannerAd extends BannerHelperBase {
    @Override
    protected boolean isEnabled() {
        return false;
    }

    @Override
    protected boolean attachAdView(Activity hostActivity, View adView) {
        return false;
    }

    @Override
    public boolean showBanner(Activity hostActivity, ViewGroup container, int layoutRes) {
        return false;
    }

    @Override
    protected int getAdNetworkType() {
        return AdNetworkType.NONE;
    }
}
