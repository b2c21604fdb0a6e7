/*
 * Holds the immutable values the game hands to XPlatform.init: the app's id and key, which go to
 * the server, and the orientation, which LoginActivity reads, treating only 2 as landscape and any
 * other value as portrait.
 */
package com.game.sdk.data;

/**
 * What the game gives the platform at init. orientation: 1 portrait, 2 landscape.
 */
public class UInitParams {

    private final String appId;
    private final String appKey;
    private final int orientation;

    public UInitParams(String appId, String appKey, int orientation) {
        this.appId = appId;
        this.appKey = appKey;
        this.orientation = orientation;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getOrientation() {
        return orientation;
    }
}
