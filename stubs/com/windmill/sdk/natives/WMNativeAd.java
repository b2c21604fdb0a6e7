package com.windmill.sdk.natives;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.windmill.sdk.WMAd;

/**
 * Stand-in for the WindMill ad SDK's native ad: once loaded, its view is a plain coloured block (a
 * click on it is the ad's click) above a close button; it reports shown once attached to a window.
 */
public class WMNativeAd extends WMAd {

    private final Context context;
    private WMNativeAdListener listener;

    public WMNativeAd(Context context, WMNativeAdRequest request) {
        super(request);
        this.context = context;
    }

    public void loadAd(WMNativeAdListener listener) {
        this.listener = listener;
        load(() -> listener.onNativeAdLoadSuccess(placementId), e -> listener.onNativeAdLoadError(e, placementId));
    }

    public View getAdView() {
        LinearLayout view = new LinearLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                listener.onNativeAdShown(info());
            }
        };
        view.setOrientation(LinearLayout.VERTICAL);
        View body = new View(context);
        body.setBackgroundColor(0xFF0F766E);
        body.setOnClickListener(v -> listener.onNativeAdClicked(info()));
        view.addView(body, LinearLayout.LayoutParams.MATCH_PARENT, 600);
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0xFF374151);
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(v -> listener.onNativeAdClosed(info()));
        view.addView(close);
        return view;
    }
}
