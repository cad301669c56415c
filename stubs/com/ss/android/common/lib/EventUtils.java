package com.ss.android.common.lib;

import android.util.Log;

/**
 * STAND-IN for the analytics agent's events (the agent can't be had here): it sends nothing and
 * logs each event under the tag "EventUtils".
 */
public class EventUtils {
    public static final String TAG = "EventUtils";

    public static void setRegister(String type, boolean isSuccess) {
        Log.i(TAG, "register type=" + type + " success=" + isSuccess);
    }

    public static void setPurchase(String contentType, String orderId, String productName, int quantity,
                                   String totalAmount, String currency, boolean isSuccess, int failReason) {
        Log.i(TAG, "purchase contentType=" + contentType + " orderId=" + orderId + " productName=" + productName
                + " quantity=" + quantity + " totalAmount=" + totalAmount + " currency=" + currency
                + " success=" + isSuccess + " failReason=" + failReason);
    }
}
