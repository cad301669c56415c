/*
 * Declares the game-facing SDK entry points: init with its callback, and the configured key, pay
 * sign and channel.
 */
package com.jaltano.sdk.union.iapi;

import android.app.Activity;

/**
 * What a game calls on the SDK (SDKManager implements it).
 */
public interface ISDKManager {

    void init(Activity activity, ICallback iCallback);

    String getAppKey();

    String getPaySign();

    String getChannelId();
}
