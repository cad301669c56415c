/*
 * Shows a game's side of the SDK. onCreate sets up the bundled platform channel, then starts
 * SDKManager.init with a callback. Only inside that callback does it read and log the app key, pay
 * sign, channel, device, package and SDK details under TAG. onResume and onPause forward to the
 * AppLog singleton, so analytics sees each span in the foreground. The first line logged under TAG
 * is what the launcher waits for, so that log call marks the end of start-up.
 */
package com.jaltano.sdk.union.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.jaltano.sdk.union.SDKManager;
import com.jaltano.sdk.union.account.AppLogSDK;

import java.util.Arrays;

import prj.iyinghun.platform.sdk.manager.ChannelManager;

/**
 * The game's part: init the SDK, forward onResume/onPause to AppLog, and use the SDK once the
 * callback has come.
 */
public class ExampleActivity extends Activity {
    /**
     * Package-visible so the launcher can watch this tag in the captured logs.
     */
    static final String TAG = "ExampleGame";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform SDK bundled beside this one: an fx game, so the SDK's own settings name it.
        ChannelManager.getInstance().setUpChannel(true, null, null);
        // The getters are read inside the callback rather than after this call, so they run once
        // the SDK has reported its result; code 0 is success.
        SDKManager.getInstance().init(this, (code, data) -> {
            Log.i(TAG, "init callback: code=" + code + " data=" + data);
            SDKManager sdk = SDKManager.getInstance();
            Log.i(TAG, "app key=" + sdk.getAppKey() + " pay sign=" + sdk.getPaySign()
                    + " channel=" + sdk.getChannelId() + " BN game=" + sdk.getIsBnGame());
            Log.i(TAG, "device: ADID=" + sdk.getADID() + " device ID=" + sdk.getDeviceId()
                    + " android ID=" + sdk.getAndroidID() + " IMEI=" + sdk.getIMEI()
                    + " name=" + sdk.getDeviceName() + " IP=" + sdk.getLocalIpAddress()
                    + " MAC=" + sdk.getMACAddress() + " Android " + sdk.getAndroidVersion()
                    + " (SDK " + sdk.getAndroidSDKLevel() + ")");
            Log.i(TAG, "package=" + sdk.getPackageName() + " version=" + sdk.getVersionName()
                    + " (" + sdk.getVersionCode() + ")");
            // With no channel in the manifest, getChannelXml gives the default passed here, "0".
            Log.i(TAG, "SDK version=" + sdk.getMySDKVersion() + " type=" + SDKManager.getMySdkType()
                    + " channel XML=" + sdk.getChannelXml(this, "0")
                    + " QQ service=" + Arrays.toString(sdk.getQQCustomerService()));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        // AppLog is told before super.onPause, the reverse of the order in onResume, so its two
        // calls bracket the activity's own pause handling.
        AppLogSDK.getInstance().onPause(this);
        super.onPause();
    }
}
