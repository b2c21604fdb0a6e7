package com.windmill.sdk.reward;

import android.app.Activity;

import com.windmill.sdk.WMAd;

import java.util.HashMap;

/**
 * Stand-in for the WindMill ad SDK's rewarded video: show plays it through (start, reward, end,
 * closed).
 */
public class WMRewardAd extends WMAd {

    private WMRewardAdListener listener;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        super(request);
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(() -> listener.onVideoAdLoadSuccess(placementId), e -> listener.onVideoAdLoadError(e, placementId));
    }

    /**
     * The activity and options are ignored; nothing appears on screen, and the reward always
     * comes.
     */
    public void show(Activity activity, HashMap<String, String> options) {
        play(() -> listener.onVideoAdPlayStart(info()),
                () -> listener.onVideoRewarded(info(), new WMRewardInfo()),
                () -> listener.onVideoAdPlayEnd(info()),
                () -> listener.onVideoAdClosed(info()));
    }
}
