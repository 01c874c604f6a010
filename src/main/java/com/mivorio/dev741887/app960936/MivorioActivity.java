package com.mivorio.dev741887.app960936;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.Locale;

/**
 * Base of the app's screens: lays out the subclass's content, sets up its toolbar and starts the ad
 * consent chain.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The overlay style is applied before setContentView, so the inflated views pick up its
        // attributes.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        setContentView();

        ActionBar toolbar = getSupportActionBar();
        // With no support action bar, as under a theme without one, the toolbar setup is skipped.
        if (toolbar != null) {
            if (isToolbarEnabled()) {
                // The up arrow shows only where a parent can be reached. Pressing it acts as back.
                toolbar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                toolbar.hide();
            }
        }

        // The country decides how ads may load; it is looked up once a run.
        if (AdLoader.canLoadAds()) {
            // Once a lookup has set a flag, later screens skip the lookup and apply consent at
            // once.
            ConsentHelper.applyConsent(this);
        } else {
            // While neither flag is set, every screen created starts its own lookup.
            CountryResolver.resolve(getString(R.string.country_lookup_url), new EuCountryCallback(this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes back to the existing screen instead of starting the parent anew.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /**
     * Detail screens take their background from the theme's image when it has one.
     */
    protected int getDetailOverridesResId() {
        // A theme attribute that resolves to no resource id (0) selects the no-image style.
        if (ThemeUtils.resolveResourceIdAttr(this, R.attr.activity_wide_image_drawable) != 0) {
            return R.style.DetailOverrides_UnpinnedWithBackgroundImage;
        }
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Called once the ad consent is known; subclasses load their ads here.
     */
    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    public abstract String[] getParentClassNamesArray();

    /**
     * Tells whether a screen's theme, as the manifest gives it, has the given word in its name.
     */
    public static final class ThemeHelper {
        public boolean usesTheme(Context context, String themeName) {
            int themeId = ThemeResolver.getThemeId(context);
            // A theme id of 0 (an activity missing from the manifest) gives false. The name is
            // lower-cased in Locale.US, so themeName must be lower case to match, and a word in
            // the package part matches too.
            return themeId != 0
                    && ThemeUtils.getResourceName(context, themeId).toLowerCase(Locale.US).contains(themeName);
        }
    }
}
