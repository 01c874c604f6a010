package com.mivorio.dev741887.app960936;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper until work begun on other threads (photo decoding, the country lookup) has
 * come back to it.
 */
final class Waits {
    static void until(BooleanSupplier condition) throws InterruptedException {
        // Give up after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Before each check, run what other threads posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
