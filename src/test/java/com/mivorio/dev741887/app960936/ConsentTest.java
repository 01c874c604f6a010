/*
 * Tests two pieces of app logic under Robolectric. The first is the consent decision made when the
 * photo index starts with no stored country. The second is how CharsetResolver.resolveEncoding
 * picks the encoding for a response body. For the consent case, resolve resets the AdLoader flags
 * and default preferences, then optionally starts CountryService on loopback port 8089 answering a
 * given code. It then launches Gallery199618 and waits for the "eu_country" preference to appear.
 * For the encoding case, encodingOf feeds the resolver a URLConnection that never connects and
 * only answers two header names.
 */
package com.mivorio.dev741887.app960936;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import countryservice.CountryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.net.URLConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /** Starts the photo index with the country unknown, and returns whether it was stored as EU. */
    private static boolean resolve(String servedCountry) throws Exception {
        // Clearing both AdLoader flags and every stored preference makes the country unknown
        // again, so the three calls in one test never see the previous call's result.
        AdLoader.setEuCountry(false);
        AdLoader.setNonEuCountry(false);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        preferences.edit().clear().commit();
        // With null no server is started, so the lookup on port 8089 gets no answer and the app
        // must still store a value.
        HttpServer countryService = servedCountry != null ? CountryService.start(8089, servedCountry) : null;
        try {
            Gallery199618 index = Robolectric.buildActivity(Gallery199618.class).setup().get();
            // Waits.until keeps running the main looper until the lookup's result has been
            // written, failing after about ten seconds.
            Waits.until(() -> preferences.contains("eu_country"));

            assertTrue(AdLoader.canLoadAds());
            // This build's ad helpers show nothing
            assertEquals(0, ((ViewGroup) index.findViewById(R.id.contentAdLayout)).getChildCount());
            // The default of true is never used, because the key is known to exist by this point.
            return preferences.getBoolean("eu_country", true);
        } finally {
            // Stopping in finally frees port 8089 even when an assertion fails, so the next call
            // can start its own server.
            if (countryService != null) {
                countryService.stop(0);
            }
        }
    }

    @Test
    public void theLookedUpCountryDecidesTheStoredConsent() throws Exception {
        // Worked cases: "de" is stored as EU even in lower case, "US" as non-EU.
        assertTrue(resolve("de"));
        assertFalse(resolve("US"));
        // Nothing answers the lookup
        assertFalse(resolve(null));
    }

    private static String encodingOf(String contentEncoding, String contentType) throws Exception {
        URLConnection connection = new URLConnection(new URL("http://localhost/")) {
            @Override
            public void connect() {
            }

            @Override
            public String getHeaderField(String name) {
                // Only these two header names answer, ignoring case; every other header reads as
                // null.
                return name.equalsIgnoreCase("content-encoding") ? contentEncoding
                        : name.equalsIgnoreCase("content-type") ? contentType : null;
            }
        };
        return CharsetResolver.resolveEncoding(connection, "UTF-8");
    }

    @Test
    public void theBodyIsReadInTheHeaderEncodingThenTheContentTypeCharsetThenTheDefault() throws Exception {
        // A content-encoding header wins even when the content type names another charset.
        assertEquals("ISO-8859-1", encodingOf("ISO-8859-1", "text/plain; charset=UTF-16"));
        // "Charset" with a capital still matches, so the parameter name is compared without case.
        assertEquals("UTF-16", encodingOf(null, "text/plain; Charset=UTF-16"));
        // An empty charset value is skipped and the default is used.
        assertEquals("UTF-8", encodingOf(null, "text/plain; charset="));
        assertEquals("UTF-8", encodingOf(null, null));
        // A null connection also falls back to the default.
        assertEquals("UTF-8", CharsetResolver.resolveEncoding(null, "UTF-8"));
    }
}
