/*
 * Runs one ToBid splash ad inside the container that CommonSplashActivity lays out before it calls
 * showSplashView. The orientation and the event listener both come from the ToBidAdSDK singleton,
 * so the SDK must hold them before this activity starts. A WMSplashAd is built for the intent's
 * "codeID" and loaded straight into the container, and each of its events is passed to that
 * listener. The load-failure and close callbacks both call next(), and the tests see the activity
 * finishing after either one.
 */
package com.game.x6.sdk.tobid;

import android.content.pm.ActivityInfo;
import android.util.Log;

import com.game.x6.sdk.bx.IAdListener;
import com.renlavex.core.common.activity.CommonSplashActivity;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.WMSplashAd;
import com.windmill.sdk.splash.WMSplashAdListener;
import com.windmill.sdk.splash.WMSplashAdRequest;

/**
 * The ToBid splash, started by ToBidAdSDK.showSplashAd with the position id as the "codeID" extra.
 * It turns to the configured splash orientation; its events go to ToBidAdSDK's splash listener; it
 * ends when the ad closes or fails to load.
 */
public class SplashAdActivity extends CommonSplashActivity {

    @Override
    protected void showSplashView() {
        super.showSplashView();
        // The literal comes first in the comparison, so a null orientation setting does not throw;
        // any value other than "landscape" (case ignored) gives sensor portrait.
        setRequestedOrientation("landscape".equalsIgnoreCase(ToBidAdSDK.getInstance().getSplashOrientation())
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // The listener is read once here, so every callback below reports to whichever listener
        // the SDK held when this splash started.
        final IAdListener listener = ToBidAdSDK.getInstance().getSplashListener();
        String codeID = getIntent().getStringExtra("codeID");
        WMSplashAd splashAd = new WMSplashAd(this, new WMSplashAdRequest(codeID, "", null), new WMSplashAdListener() {
            @Override
            public void onSplashAdSuccessLoad(String placementId) {
                listener.onLoaded();
            }

            @Override
            public void onSplashAdFailToLoad(WindMillError error, String placementId) {
                Log.e(ToBidAdSDK.TAG, "splash load failed." + error.getErrorCode() + ";" + error.getMessage());
                // Every load failure reaches the caller as code 56 with the ad SDK's message, for
                // example "onFailed:56,no fill for splash-none" in the tests.
                listener.onFailed(56, error.getMessage());
                // next() comes after the failure report, so the listener hears onFailed before the
                // splash screen ends.
                next();
            }

            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                listener.onShow();
            }

            @Override
            public void onSplashAdClicked(AdInfo adInfo) {
                listener.onClicked();
            }

            @Override
            public void onSplashClosed(AdInfo adInfo) {
                listener.onClosed();
                // onClosed is reported before next(), so the listener sees the close before the
                // screen goes away.
                next();
            }
        });
        // container belongs to CommonSplashActivity and is already non-null when showSplashView
        // runs, as the host test checks.
        splashAd.loadAdAndShow(container);
    }
}
