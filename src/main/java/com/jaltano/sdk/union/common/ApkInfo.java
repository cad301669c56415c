/*
 * Reads the game's package name from the Context, and its version name and code from the
 * PackageManager entry for that package. When that entry can't be read it falls back to "" or 0.
 */
package com.jaltano.sdk.union.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The game's package name and version, from PackageManager.
 */
public final class ApkInfo {

    private ApkInfo() {
    }

    public static String getApkPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The versionName, or "" when the package can't be read.
     */
    public static String getApkVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A package may declare no versionName, so null is mapped to "" just like a missing entry.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The versionCode, or 0 when the package can't be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for the basic PackageInfo only; a missing package is logged and
            // returned as null for the callers to default.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Package info not found: " + e.getMessage());
            return null;
        }
    }
}
