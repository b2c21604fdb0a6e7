/*
 * Called by XPlatform.logout after the user is cleared, if one is set.
 */
package com.game.sdk.service;

public interface ILogoutListener {
    void onLogout();
}
