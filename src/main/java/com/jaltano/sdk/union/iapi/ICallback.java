/*
 * Declares the single result callback the SDK uses to report to the game.
 */
package com.jaltano.sdk.union.iapi;

/**
 * The game's callback: the SDK reports a result code and its data on the main thread.
 * Code 0 means the call succeeded; any other code means it failed, and data says why.
 */
public interface ICallback {

    void onResult(int code, String data);
}
