/*
 * An immutable user that UserApi's USER parser builds from the server's uid, token, name and
 * accountType. XPlatform keeps it from onLoginSuccess until logout.
 */
package com.game.sdk.data;

/**
 * A logged-in platform user, as the server gives it back.
 */
public class UUser {

    private final String uid;
    private final String token;
    private final String name;
    private final int accountType;

    public UUser(String uid, String token, String name, int accountType) {
        this.uid = uid;
        this.token = token;
        this.name = name;
        this.accountType = accountType;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public int getAccountType() {
        return accountType;
    }
}
