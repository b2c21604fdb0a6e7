package com.windmill.sdk.interstitial;

import android.app.Activity;

import com.windmill.sdk.WMAd;

import java.util.HashMap;

/**
 * Stand-in for the WindMill ad SDK's interstitial: show plays it through (start, end, closed).
 */
public class WMInterstitialAd extends WMAd {

    private WMInterstitialAdListener listener;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        super(request);
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(() -> listener.onInterstitialAdLoadSuccess(placementId),
                e -> listener.onInterstitialAdLoadError(e, placementId));
    }

    /**
     * The activity and options are ignored; nothing appears on screen, and only the listener's
     * events are posted.
     */
    public void show(Activity activity, HashMap<String, String> options) {
        play(() -> listener.onInterstitialAdPlayStart(info()),
                () -> listener.onInterstitialAdPlayEnd(info()),
                () -> listener.onInterstitialAdClosed(info()));
    }
}
