package com.taptap.sdk;

/**
 * Stand-in for the TapTap SDK's profile of the signed-in user (sign-in service, not served here).
 */
public class Profile {

    private final String openid;
    private final String name;

    public Profile(String openid, String name) {
        this.openid = openid;
        this.name = name;
    }

    public String getOpenid() {
        return openid;
    }

    public String getName() {
        return name;
    }
}
