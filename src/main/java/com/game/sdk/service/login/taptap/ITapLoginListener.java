/*
 * Three outcomes of a tap login: user, failure message, or cancel.
 */
package com.game.sdk.service.login.taptap;

import com.game.sdk.data.UUser;

public interface ITapLoginListener {
    void onTapLoginSuccess(UUser user);

    void onTapLoginFailed(String msg);

    void onTapLoginCanceled();
}
