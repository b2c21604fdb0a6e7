package com.game.x6.sdk.bx;

/**
 * Stand-in for the x6 BX ad framework: events of a rewarded video shown as soon as it loads.
 */
public interface IRewardVideoAdListener {
    void onFailed(int code, String msg);

    void onShow();

    void onClicked();

    void onClosed();

    void onSkip();

    void onReward(String itemName, int itemNum);
}
