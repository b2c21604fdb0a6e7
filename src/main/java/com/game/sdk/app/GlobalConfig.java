/*
 * Holds, in one shared instance, the server URL read from the app's manifest and the config that
 * init got back from the server. Before setConfig runs, config is an empty object, so each string
 * getter gives "" and each login switch gives false. The getters use opt methods, so a missing key
 * never throws.
 */
package com.game.sdk.app;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONObject;

/**
 * The server's URL, a setting the app ships in its manifest (meta-data XSDK_SERVER_URL), and what
 * the server gave back at init: the app's login switches, third-party ids and protocol pages.
 */
public class GlobalConfig {

    private static GlobalConfig instance;

    /**
     * Null until loadServerURL runs; UserApi appends each request path to it.
     */
    private String serverURL;
    /**
     * Null until setConfig runs after a successful init; UserApi puts it into every request body.
     */
    private String appID;
    private JSONObject config = new JSONObject();

    public static GlobalConfig getInstance() {
        if (instance == null) {
            instance = new GlobalConfig();
        }
        return instance;
    }

    /**
     * Both stores the URL and returns it. A missing meta-data bundle throws NullPointerException;
     * a bundle without the key yields null.
     */
    public String loadServerURL(Context context) throws PackageManager.NameNotFoundException {
        serverURL = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("XSDK_SERVER_URL");
        return serverURL;
    }

    public String getServerURL() {
        return serverURL;
    }

    public String getAppID() {
        return appID;
    }

    /**
     * Keeps what init returned for the app.
     */
    public void setConfig(String appID, JSONObject config) {
        // Replaces the whole config object, so no key from an earlier config survives.
        this.appID = appID;
        this.config = config;
    }

    public String getWxAppID() {
        return config.optString("wxAppID");
    }

    public String getTapClientID() {
        return config.optString("tapClientID");
    }

    public String getTapClientToken() {
        return config.optString("tapClientToken");
    }

    public String getTapServerURL() {
        return config.optString("tapServerURL");
    }

    public boolean isLoginNormalTypeOpen() {
        return config.optBoolean("normalLoginOpen");
    }

    public boolean isWxLoginOpen() {
        return config.optBoolean("wxLoginOpen");
    }

    public boolean isTapLoginOpen() {
        return config.optBoolean("tapLoginOpen");
    }

    public String getUserProtocolURL() {
        return config.optString("userProtocolURL");
    }

    public String getPrivacyProtocolURL() {
        return config.optString("privacyProtocolURL");
    }
}
