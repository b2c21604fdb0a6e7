package com.game.x6.sdk.bx;

/**
 * Stand-in for the x6 BX ad framework: events of a splash, banner or popup ad.
 */
public interface IAdListener {
    void onLoaded();

    void onFailed(int code, String msg);

    void onShow();

    void onClicked();

    void onClosed();
}
