/*
 * Holds the SDK settings in one process-wide instance. initSdk reads the app ID, app key, pay
 * sign, channel ID and server URL from the application's meta-data and keeps them as strings; the
 * getters return these, and they stay "" until initSdk has run. Feature flags come from
 * BuildConfig and are fixed at build time. getChannelXml and isDebugEnable read the package afresh
 * on each call instead of using the kept values.
 */
package com.jaltano.sdk.union.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.jaltano.sdk.union.BuildConfig;

/**
 * The SDK settings. initSdk reads them from the {@code <meta-data>} of the game's manifest; the
 * feature flags are the build's (BuildConfig).
 */
public class SdkInfo {
    public static final String META_APP_ID = "BN_APP_ID";
    public static final String META_APP_KEY = "BN_APP_KEY";
    public static final String META_PAY_SIGN = "BN_PAY_SIGN";
    public static final String META_CHANNEL_ID = "BN_CHANNEL_ID";
    public static final String META_SERVER_URL = "BN_SDK_SERVER_URL";

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final SdkInfo instance = new SdkInfo();

    private String appID = "";
    private String appKey = "";
    private String paySign = "";
    private String channelId = "";
    private String serverUrl = "";

    public static SdkInfo getInstance() {
        return instance;
    }

    public void initSdk(Activity activity) {
        // When the application info can't be read, the bundle is null and every setting becomes
        // "".
        Bundle metaData = getMetaData(activity);
        appID = getValue(metaData, META_APP_ID);
        appKey = getValue(metaData, META_APP_KEY);
        paySign = getValue(metaData, META_PAY_SIGN);
        channelId = getValue(metaData, META_CHANNEL_ID);
        serverUrl = getValue(metaData, META_SERVER_URL);
        Log.d("SdkInfo AppID : " + appID + " , ChannelId : " + channelId + " , Server : " + serverUrl);
    }

    public String getAppID() {
        return appID;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * The SDK server's base URL as the setting gives it; request paths are appended to it.
     */
    public String getServerUrl() {
        return serverUrl;
    }

    public boolean getIsShowSignUp() {
        return BuildConfig.IS_SHOW_SIGN_UP;
    }

    public boolean getIsRealName() {
        return BuildConfig.IS_REAL_NAME;
    }

    public boolean getIsRealNameTime() {
        return BuildConfig.IS_REAL_NAME_TIME;
    }

    public boolean getShowBnInfo() {
        return BuildConfig.SHOW_BN_INFO;
    }

    public boolean getIsTouTiaoSdk() {
        return BuildConfig.IS_TOU_TIAO_SDK;
    }

    public boolean getIsOpenASdk() {
        return BuildConfig.IS_OPEN_A_SDK;
    }

    public static boolean isDebugEnable(Context context) {
        // True when the app is marked debuggable; the mask leaves only that one flag bit.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The channel that the manifest names, read now through the given context, or
     * configDefaultValue when it names none.
     */
    public String getChannelXml(Context context, String configDefaultValue) {
        // Read through the given context rather than from the kept channelId, so it works before
        // initSdk. Example: with no BN_CHANNEL_ID and a default of "0", the answer is "0".
        String channel = getValue(getMetaData(context), META_CHANNEL_ID);
        return TextUtils.isEmpty(channel) ? configDefaultValue : channel;
    }

    private static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("SDK settings not found: " + e.getMessage());
            return null;
        }
    }

    /**
     * aapt stores a numeric meta-data value as a number, so any value is read as its text.
     */
    private static String getValue(Bundle metaData, String name) {
        // A number such as 1001 comes back as "1001"; an absent name or a missing bundle gives "".
        Object value = metaData == null ? null : metaData.get(name);
        return value == null ? "" : String.valueOf(value);
    }
}
