/*
 * Connects the TeaAgent analytics library to the SDK. init reads AppName and AppID from a JSON
 * asset and the channel from SDKManager, and only when all three are present and AppID is positive
 * does it start TeaAgent and set isInit. The other public methods check isInit first, so before a
 * successful init they do nothing. SDKManager.init calls init only when getIsTouTiaoSdk() is true.
 */
package com.jaltano.sdk.union.account;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.jaltano.sdk.union.SDKManager;
import com.jaltano.sdk.union.common.Log;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class AppLogSDK {
    private static final AppLogSDK instance = new AppLogSDK();
    /**
     * Only set to true and never reset.
     */
    private boolean isInit = false;

    public static AppLogSDK getInstance() {
        return instance;
    }

    public void init(Context context) {
        try {
            String appName = getConfig(context, "AppName");
            String channel = SDKManager.getInstance().getChannelId();
            // A missing file or key yields "", and parsing that throws NumberFormatException,
            // which the catch below swallows, leaving isInit false.
            int appId = Integer.valueOf(getConfig(context, "AppID"));
            Log.i("AppName : " + appName + " , Channel : " + channel + " , AppID : " + appId);
            // For example, AppID "0" parses but is rejected here.
            if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(channel) || appId <= 0) {
                return;
            }
            TeaAgent.init(TeaConfigBuilder.create(context)
                    .setAppName(appName)
                    .setChannel(channel)
                    .setAid(appId)
                    .createTeaConfig());
            isInit = true;
            Log.i("AppLogSDK Init Success");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void setUserID(String userID) {
        if (isInit) {
            Log.i("AppLogSDK SetUserID Success , UID : " + userID);
            TeaAgent.setUserUniqueID(userID);
        }
    }

    public void signUp(String type, boolean isSuccess) {
        if (isInit) {
            Log.i("AppLogSDK SignUp Success , Type : " + type + " ;  " + isSuccess);
            EventUtils.setRegister(type, isSuccess);
        }
    }

    public void buy(String orderId, String productName, String totalAmount, boolean isSuccess, int fail_reason) {
        if (!isInit) {
            return;
        }
        try {
            // The item type and "RMB" currency are fixed and the quantity is always 1; any
            // exception is logged instead of propagating.
            EventUtils.setPurchase("元宝", orderId, productName, 1, totalAmount, "RMB", isSuccess, fail_reason);
            Log.i("AppLogSDK buy Success , Result : " + isSuccess);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("AppLogSDK buy Fail");
        }

    }


    public void onResume(Activity activity) {
        if (isInit) {
            Log.i("AppLogSDK onResume Success");
            TeaAgent.onResume(activity);
        }

    }

    public void onPause(Activity activity) {
        if (isInit) {
            Log.i("AppLogSDK onPause Success");
            TeaAgent.onPause(activity);
        }

    }


    /**
     * Reads and parses the asset file again on each call, so init reads it twice.
     */
    private String getConfig(Context context, String index) {
        return getJsonDataValue(getJson(context, "bnsdk/config/app_log_config.json"), index);
    }

    /**
     * Returns "" when the key is absent, the text is not valid JSON, or jsonData is empty.
     */
    private static String getJsonDataValue(String jsonData, String name) {
        String value = "";
        try {
            JSONObject json = new JSONObject(jsonData);
            if (json.has(name)) {
                value = json.optString(name, "");
            }

        } catch (Exception e) {

        }
        return value;
    }

    /**
     * Lines are joined without separators and the result trimmed; any read failure, including a
     * missing asset, returns "".
     */
    private String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        //获取assets资源管理器
        AssetManager assetManager = context.getAssets();
        //通过管理器打开文件并读取
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            stringBuilder.delete(0, stringBuilder.length());
            return "";
        }
        return stringBuilder.toString().trim();

    }

}
