package com.renlavex.core.plugin.reward;

/**
 * Events of a rewarded video ad, handed in by the caller of the ad plug-in.
 */
public interface IRewardAdListener {
    void onShow();

    void onClicked();

    void onFailed(int code, String msg);

    void onRewarded(String rewardName, int rewardNum);

    void onSkip();

    void onClosed();
}
