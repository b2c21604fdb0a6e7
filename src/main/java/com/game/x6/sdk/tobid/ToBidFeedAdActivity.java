/*
 * Shows one native ad for the "adId" extra in an activity with no layout of its own. The ad view
 * becomes the content only after a successful load, so the screen stays empty until then. A load
 * error and the ad's own close both finish the activity. Shown and clicked events are only logged,
 * because no listener is involved on this path.
 */
package com.game.x6.sdk.tobid;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMNativeAd;
import com.windmill.sdk.natives.WMNativeAdListener;
import com.windmill.sdk.natives.WMNativeAdRequest;

/**
 * Shows the native (feed) ad for the "adId" extra, started by ToBidAdSDK.loadNativeAd. It finishes
 * when the ad closes or fails to load.
 */
public class ToBidFeedAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String adId = getIntent().getStringExtra("adId");
        // The ad is final so that the load callback can fetch the view of this same ad.
        final WMNativeAd nativeAd = new WMNativeAd(this, new WMNativeAdRequest(adId, "", null));
        nativeAd.loadAd(new WMNativeAdListener() {
            @Override
            public void onNativeAdLoadSuccess(String placementId) {
                setContentView(nativeAd.getAdView());
            }

            @Override
            public void onNativeAdLoadError(WindMillError error, String placementId) {
                Log.e(ToBidAdSDK.TAG, "native ad load failed." + error.getErrorCode() + ";" + error.getMessage());
                // A failed load leaves the activity with no content, so it finishes at once.
                finish();
            }

            @Override
            public void onNativeAdShown(AdInfo adInfo) {
                Log.d(ToBidAdSDK.TAG, "native ad shown");
            }

            @Override
            public void onNativeAdClicked(AdInfo adInfo) {
                Log.d(ToBidAdSDK.TAG, "native ad clicked");
            }

            @Override
            public void onNativeAdClosed(AdInfo adInfo) {
                finish();
            }
        });
    }
}
