/*
 * Runs a blocking HTTP read on a new thread for each call and posts the answer through a
 * main-looper Handler. Callback therefore runs on the main thread whichever thread called resolve.
 * lookUp keeps only the trimmed first line of the response, and any IOException turns into null.
 */
package com.mivorio.dev741887.app960936;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * Looks up the device's two-letter country code from a country lookup service, off the main
 * thread, and answers on the main thread; a failed lookup answers null.
 */
final class CountryResolver {
    interface Callback {
        void onCountryResolved(String country);
    }

    static void resolve(final String serviceUrl, final Callback callback) {
        // The Handler is bound to the main looper, not to the calling thread's looper.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String country = lookUp(serviceUrl);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCountryResolved(country);
                    }
                });
            }
        }).start();
    }

    private static String lookUp(String serviceUrl) {
        try {
            URLConnection connection = new URL(serviceUrl).openConnection();
            // With both timeouts at 5000 ms, a silent server fails after about 5 s to connect plus
            // 5 s to read.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();
            // Uses the response's charset, or UTF-8 when none is found.
            String encoding = CharsetResolver.resolveEncoding(connection, "UTF-8");
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), encoding))) {
                String line = reader.readLine();
                // An empty body gives null, and a blank first line gives "".
                return line != null ? line.trim() : null;
            }
        } catch (IOException e) {
            // This also covers a malformed service URL, since MalformedURLException is an
            // IOException.
            return null;
        }
    }
}
