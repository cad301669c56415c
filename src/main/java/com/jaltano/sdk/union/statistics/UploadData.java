/*
 * Keeps one process-wide timestamp, set to the current wall-clock milliseconds each time
 * initStartTime runs.
 */
package com.jaltano.sdk.union.statistics;

/**
 * Statistics timing: the moment the SDK's statistics count from.
 */
public final class UploadData {
    private static long startTime;

    private UploadData() {
    }

    public static void initStartTime() {
        startTime = System.currentTimeMillis();
    }
}
