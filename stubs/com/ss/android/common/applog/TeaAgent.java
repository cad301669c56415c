package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

/**
 * STAND-IN for the analytics agent (it can't be had here): it sends nothing and logs what it was
 * given under the tag "TeaAgent".
 */
public class TeaAgent {
    public static final String TAG = "TeaAgent";

    public static void init(TeaConfig config) {
        Log.i(TAG, "init appName=" + config.appName + " channel=" + config.channel + " aid=" + config.aid);
    }

    public static void setUserUniqueID(String userID) {
        Log.i(TAG, "setUserUniqueID " + userID);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getName());
    }
}
