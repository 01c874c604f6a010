/*
 * Handles a resolved country code: a two-letter code matching one of the listed codes, in any
 * case, marks the user as in the EU, and anything else, including null, marks them as not. The
 * flag is saved in default shared preferences under eu_country and pushed to the application and
 * the ad loader. Consent is then applied, which may trigger loading ads.
 */
package com.mivorio.dev741887.app960936;

import android.preference.PreferenceManager;

import java.util.Locale;

final class EuCountryCallback implements CountryResolver.Callback {
    private final MivorioActivity activity;

    EuCountryCallback(MivorioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountryResolved(String country) {
        boolean amIEu = false;

        // Null, or any code not exactly two characters long, leaves the flag false.
        if (country != null && country.length() == 2) {
            // Locale.US keeps upper-casing independent of the device locale.
            String countryUpper = country.toUpperCase(Locale.US);
            amIEu = "BE".equals(countryUpper) ||
                    "BG".equals(countryUpper) ||
                    "CZ".equals(countryUpper) ||
                    "DK".equals(countryUpper) ||
                    "DE".equals(countryUpper) ||
                    "EE".equals(countryUpper) ||
                    "IE".equals(countryUpper) ||
                    "GR".equals(countryUpper) ||
                    "ES".equals(countryUpper) ||
                    "FR".equals(countryUpper) ||
                    "HR".equals(countryUpper) ||
                    "IT".equals(countryUpper) ||
                    "CY".equals(countryUpper) ||
                    "LV".equals(countryUpper) ||
                    "LT".equals(countryUpper) ||
                    "LU".equals(countryUpper) ||
                    "HU".equals(countryUpper) ||
                    "MT".equals(countryUpper) ||
                    "NL".equals(countryUpper) ||
                    "AT".equals(countryUpper) ||
                    "PL".equals(countryUpper) ||
                    "PT".equals(countryUpper) ||
                    "RO".equals(countryUpper) ||
                    "SI".equals(countryUpper) ||
                    "SK".equals(countryUpper) ||
                    "FI".equals(countryUpper) ||
                    "SE".equals(countryUpper) ||
                    "UK".equals(countryUpper) ||
                    "GB".equals(countryUpper) ||
                    "EU".equals(countryUpper);
        }

        // apply() writes to disk asynchronously, but later reads see the new value at once.
        PreferenceManager.getDefaultSharedPreferences(activity)
                .edit()
                .putBoolean("eu_country", amIEu)
                .apply();

        MivorioApplication.setEuCountry(amIEu);
        AdLoader.setEuCountry(amIEu);
        AdLoader.setNonEuCountry(!amIEu);

        // Runs last, after the flags are set in the application and the ad loader.
        ConsentHelper.applyConsent(activity);
    }
}
