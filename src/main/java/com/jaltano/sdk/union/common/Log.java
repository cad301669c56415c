/*
 * Sends SDK messages at info, debug or error level to android.util.Log, so callers pass only the
 * text and tests can find SDK output by TAG.
 */
package com.jaltano.sdk.union.common;

/**
 * The SDK's log: every line goes through android.util.Log under one tag.
 */
public final class Log {
    public static final String TAG = "UnionSDK";

    private Log() {
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
