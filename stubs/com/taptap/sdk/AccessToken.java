package com.taptap.sdk;

/**
 * Stand-in for the TapTap SDK's access token (sign-in service, not served here).
 */
public class AccessToken {
    public String kid;
    public String access_token;
    public String token_type;
    public String mac_key;
    public String mac_algorithm;
}
