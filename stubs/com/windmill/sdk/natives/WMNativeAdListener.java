package com.windmill.sdk.natives;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

/**
 * Stand-in for the WindMill ad SDK's native ad events.
 */
public interface WMNativeAdListener {
    void onNativeAdLoadSuccess(String placementId);

    void onNativeAdLoadError(WindMillError error, String placementId);

    void onNativeAdShown(AdInfo adInfo);

    void onNativeAdClicked(AdInfo adInfo);

    void onNativeAdClosed(AdInfo adInfo);
}
