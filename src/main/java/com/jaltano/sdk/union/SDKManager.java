/*
 * Keeps SDK-wide state in one eagerly created instance. init(Activity, ICallback) runs only while
 * mActivity is null: it records the activity, sets up SdkInfo and DeviceInfo, opens and closes the
 * database, and, only when a callback is passed, resets statistics timing, starts AppLogSDK if
 * enabled and fetches the quit image and bulletin. Device getters read deviceInfo and package
 * getters read mActivity, so both need init to have run. App key and pay sign come from
 * ChannelManager when getIsBnGame() is true, otherwise from SdkInfo. Real-name flags follow
 * SdkInfo until a setter overrides them.
 */
package com.jaltano.sdk.union;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jaltano.sdk.union.account.AppLogSDK;
import com.jaltano.sdk.union.common.AndroidOSInfo;
import com.jaltano.sdk.union.common.ApkInfo;
import com.jaltano.sdk.union.common.DeviceInfo;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.SdkInfo;
import com.jaltano.sdk.union.database.DBOpenHelper;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.iapi.ISDKManager;
import com.jaltano.sdk.union.statistics.UploadData;
import com.jaltano.sdk.union.ui.BulletinFragment;
import com.jaltano.sdk.union.ui.QuitFragment;

import prj.iyinghun.platform.sdk.manager.ChannelManager;

public class SDKManager implements ISDKManager {

    private static final String MY_SDK_VERSION = BuildConfig.VERSION_NAME;
    private static final int MY_SDK_TYPE = BuildConfig.SDK_TYPE;//sdk 类型

    /**
     * Set once by init; being non-null is also what makes later init calls do nothing.
     */
    private Activity mActivity;
    /**
     * Created when the class loads, so getInstance() never returns null; the static field keeps
     * mActivity reachable for the life of the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static SDKManager instance = new SDKManager();

    /**
     * Caches the last successful answer of getIsBnGame(); it is false until one succeeds.
     */
    private static boolean IS_BN_GAME;
    private static String h5_url;//H5地址

    private static boolean isPayActivity;

    private static boolean IS_REAL_NAME;
    /**
     * Once a setter sets this flag it stays true, so SdkInfo is no longer consulted for that flag.
     */
    private static boolean isUpdataRealName;
    private static boolean IS_REAL_NAME_TIME;
    private static boolean isUpdataRealNameTime;
    private static String qq_number;


    public static boolean getIsShowSignUp() {
        return SdkInfo.getInstance().getIsShowSignUp();
    }

    public static boolean getIsRealNameTime() {
        if (!isUpdataRealNameTime) {
            return SdkInfo.getInstance().getIsRealNameTime();
        } else {
            return IS_REAL_NAME_TIME;
        }
    }

    public static void setIsRealNameTime(boolean is_real_name_time) {
        isUpdataRealNameTime = true;
        IS_REAL_NAME_TIME = is_real_name_time;
    }

    public static boolean getIsRealName() {
        if (!isUpdataRealName) {
            return SdkInfo.getInstance().getIsRealName();
        } else {
            return IS_REAL_NAME;
        }
    }

    public static void setIsRealName(boolean is_real_name) {
        isUpdataRealName = true;
        IS_REAL_NAME = is_real_name;
    }

    public static boolean getShowBnInfo() {
        return SdkInfo.getInstance().getShowBnInfo();
    }

    public static boolean getIsTouTiaoSdk() {
        return SdkInfo.getInstance().getIsTouTiaoSdk();
    }

    public static boolean getIsOpenASdk() {
        return SdkInfo.getInstance().getIsOpenASdk();
    }


    public static SDKManager getInstance() {
        return instance;
    }

    private DeviceInfo deviceInfo;

    @Override
    public void init(Activity activity, ICallback iCallback) {
        if (mActivity == null) {
            Log.i("union sdk init");
            Log.i("SDK Version: " + getMySDKVersion());

            mActivity = activity;
            // SdkInfo must be initialized before getIsTouTiaoSdk() below and the getters that read
            // it.
            SdkInfo.getInstance().initSdk(mActivity);
            deviceInfo = DeviceInfo.getInstance(activity);
            // The return value is discarded; getADID() on this class later reads
            // deviceInfo.getAD_ID().
            deviceInfo.getADID();

            //尝试初始化数据库
            DBOpenHelper DBHelper = new DBOpenHelper(activity);
            // Opened and closed straight away so the database is set up during init; no handle is
            // kept.
            DBHelper.getWritableDatabase();
            DBHelper.close();

            // Without a callback these steps are skipped, and since mActivity is now set, a later
            // init with a callback will not run them either.
            if (iCallback != null) {
                UploadData.initStartTime();//更新统计相关时间
                if (getIsTouTiaoSdk()) {
                    AppLogSDK.getInstance().init(activity);
                }
                QuitFragment.getImageUrl(null);
                BulletinFragment.getBulletinUrl(activity, iCallback);
            }
        } else {
            Log.d("SDKManager init 不重复初始化");
        }
    }

    @Override
    public String getAppKey() {
        String appKey;
        // Example: when this is false and SdkInfo has an empty or null app ID, the app key from
        // SdkInfo is returned instead.
        if (getIsBnGame()) {
            appKey = ChannelManager.getInstance().getAppID();
        } else {
            appKey = SdkInfo.getInstance().getAppID();
            if (TextUtils.isEmpty(appKey)) {
                Log.d("AppID 不存在 , 进行获取 AppKey");
                appKey = SdkInfo.getInstance().getAppKey();
            }
        }
        return appKey;
    }

    @Override
    public String getPaySign() {
        if (getIsBnGame()) {
            return ChannelManager.getInstance().getPaySign();
        } else {
            return SdkInfo.getInstance().getPaySign();
        }
    }

    @Override
    public String getChannelId() {
        return SdkInfo.getInstance().getChannelId();
    }

    static boolean isDebugEnble(Context context) {
        return SdkInfo.isDebugEnable(context);
    }

    /**
     * These device getters dereference deviceInfo, which is only assigned in init, so calling them
     * first throws NullPointerException.
     */
    public String getADID() {
        return deviceInfo.getAD_ID();
    }

    public String getDeviceId() {
        return deviceInfo.getDeviceUUID();
    }

    public String getAndroidID() {
        return deviceInfo.getAndroidID();
    }

    public String getIMEI() {
        return deviceInfo.getIMEI();
    }

    public String getDeviceName() {
        return deviceInfo.getDeviceName();
    }

    public String getAndroidVersion() {
        return AndroidOSInfo.getAndroidVersion();
    }

    public String getAndroidSDKLevel() {
        return AndroidOSInfo.getAndroidSDKInt() + "";
    }

    public String getPackageName() {
        return ApkInfo.getApkPackageName(mActivity);
    }

    public String getVersionName() {
        return ApkInfo.getApkVersion(mActivity);
    }

    public int getVersionCode() {
        return ApkInfo.getVersionCode(mActivity);
    }

    public String getLocalIpAddress() {
        return deviceInfo.getLocalIpAddress();
    }

    public String getMACAddress() {
        return deviceInfo.getMACAddress();
    }

    public String getH5Url() {
        // Maps null to an empty string, so callers never receive null.
        return TextUtils.isEmpty(h5_url) ? "" : h5_url;
    }

    public void setH5Url(String h5Url) {
        h5_url = h5Url;
    }

    public static boolean getIsPayActivity() {
        return isPayActivity;
    }

    public static void setIsPayActivity(boolean isTrue) {
        isPayActivity = isTrue;
    }


    public String getMySDKVersion() {
        return MY_SDK_VERSION;
    }

    public static int getMySdkType() {
        return MY_SDK_TYPE;
    }

    public boolean getIsBnGame() {
        try {
            // The answer is the inverse of isFxGame(); if ChannelManager throws, the previously
            // cached value is returned.
            IS_BN_GAME = !ChannelManager.getInstance().isFxGame();
            return IS_BN_GAME;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Current is Pure Bn Channel");
            return IS_BN_GAME;
        }

    }

    public String getChannelXml(Context context, String configDefaultValue) {
        String xmlInfo = SdkInfo.getInstance().getChannelXml(context, configDefaultValue);
        Log.i("Get Channel XML , Config Info : " + configDefaultValue + " ===> " + xmlInfo);
        return xmlInfo;
    }

    public void setQQCustomerService(String qq_number) {
        SDKManager.qq_number = qq_number;
    }

    /**
     * Returns the two parts only when the stored text splits on commas into exactly two; for
     * example "123,456" gives {"123","456"}, while "123" or an empty value gives null.
     */
    public String[] getQQCustomerService() {
        if (!TextUtils.isEmpty(qq_number)) {
            String[] qqMsg = qq_number.split(",");
            if (qqMsg.length == 2) {
                return qqMsg;
            }
        }
        return null;
    }

}
