/*
 * Three outcomes of a wx login: user, failure message, or cancel.
 */
package com.game.sdk.service.login.weixin;

import com.game.sdk.data.UUser;

public interface IWXLoginListener {
    void onWXLoginSuccess(UUser user);

    void onWXLoginFailed(String msg);

    void onWXLoginCanceled();
}
