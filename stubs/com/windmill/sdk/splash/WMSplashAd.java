package com.windmill.sdk.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.windmill.sdk.WMAd;

/**
 * Stand-in for the WindMill ad SDK's splash: a plain coloured page over the container that can be
 * clicked, and that closes itself after SHOW_MILLIS.
 */
public class WMSplashAd extends WMAd {

    private static final long SHOW_MILLIS = 3000;

    private final WMSplashAdListener listener;

    /**
     * The activity is ignored; the ad appears only in the container given to loadAdAndShow.
     */
    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        super(request);
        this.listener = listener;
    }

    public void loadAdAndShow(final ViewGroup container) {
        load(() -> {
            listener.onSplashAdSuccessLoad(placementId);
            final View ad = new View(container.getContext());
            ad.setBackgroundColor(0xFF7C3AED);
            ad.setOnClickListener(v -> listener.onSplashAdClicked(info()));
            container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listener.onSplashAdSuccessPresent(info());
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                container.removeView(ad);
                listener.onSplashClosed(info());
            }, SHOW_MILLIS);
        }, e -> listener.onSplashAdFailToLoad(e, placementId));
    }
}
