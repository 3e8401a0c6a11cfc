/*
 * Polls a condition from the test thread for at most 500 rounds, sleeping 20 ms and draining the
 * main looper between checks. The test fails if the condition still does not hold after the last
 * round.
 */
package com.ixvadex.alarmclock;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits, up to 10 s, for work that another thread (a timer, the network) hands to the main looper. */
public final class MainLooperWait {

    private MainLooperWait() {
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
