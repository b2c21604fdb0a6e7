package com.game.x6.sdk.plugin;

import com.u8.sdk.SDKParams;

/**
 * Stand-in for the x6 BX ad framework's manager, the host of the ad plug-ins: it keeps the ad params
 * the game configured for them.
 */
public class BXMgr {

    private static BXMgr instance;

    private SDKParams adParams;

    public static BXMgr getInstance() {
        if (instance == null) {
            instance = new BXMgr();
        }
        return instance;
    }

    public void setAdParams(SDKParams adParams) {
        this.adParams = adParams;
    }

    public SDKParams getAdParams() {
        return adParams;
    }
}
