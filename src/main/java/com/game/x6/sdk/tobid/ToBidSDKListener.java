package com.game.x6.sdk.tobid;

/**
 * Result of ToBidAdSDK.initSDK.
 */
public interface ToBidSDKListener {
    void onInitSuccess();

    void onInitFailed();
}
