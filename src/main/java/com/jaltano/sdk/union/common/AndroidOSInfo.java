/*
 * Reads the Android release string and API level straight from Build.VERSION on every call, with
 * nothing cached.
 */
package com.jaltano.sdk.union.common;

import android.os.Build;

public final class AndroidOSInfo {

    private AndroidOSInfo() {
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getAndroidSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
