/*
 * Helps tests wait for results posted to the main looper. onMain idles the looper, polls the
 * supplier every 10 ms, and fails the test after 10 seconds.
 */
package com.jaltano.sdk.union;

import static org.junit.Assert.fail;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.Supplier;

/**
 * Runs the main looper while the SDK's background work finishes.
 */
final class Await {

    private Await() {
    }

    /**
     * Idles the main looper until found gives something other than null or false, and returns it.
     */
    static <T> T onMain(Supplier<T> found) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            T value = found.get();
            // Boolean.FALSE counts as not found, so a boolean check can be polled like a lookup.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting on the main looper");
        // Never reached, since fail throws; it only satisfies the return type.
        return null;
    }
}
