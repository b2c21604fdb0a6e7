package com.game.x6.sdk.bx;

/**
 * Stand-in for the x6 BX ad framework: events of a rewarded video that the caller shows once loaded.
 */
public interface IRewardedAdListener {
    void onFailed(int code, String msg);

    void onLoaded(RewardedVideoAd ad);

    void onShow();

    void onClicked();

    void onClosed();

    void onReward(String itemName, int itemNum);
}
