package com.windmill.sdk.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.windmill.sdk.WMAd;

import java.util.Map;

/**
 * Stand-in for the WindMill ad SDK's banner: a plain coloured block of the requested size. It reports
 * shown once attached to a window, and a click on it.
 */
public class WMBannerView extends FrameLayout {

    private WMBannerAdListener listener;
    private Ad ad;

    public WMBannerView(Context context) {
        super(context);
        setBackgroundColor(0xFF2563EB);
    }

    public void setAutoAnimation(boolean autoAnimation) {
    }

    public void setAdListener(WMBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final WMBannerAdRequest request) {
        Map<String, Object> options = request.getOptions();
        if (options != null && options.containsKey("ad_key_width")) {
            setMinimumWidth((Integer) options.get("ad_key_width"));
            setMinimumHeight((Integer) options.get("ad_key_height"));
        }
        ad = new Ad(request);
        ad.loadAd();
        setOnClickListener(v -> listener.onAdClicked(ad.info()));
    }

    /**
     * Releases the banner: a load still under way reports nothing.
     */
    public void destroy() {
        ad = null;
    }

    public boolean isReady() {
        return ad != null && ad.isReady();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isReady()) {
            listener.onAdShown(ad.info());
        }
    }

    private class Ad extends WMAd {
        Ad(WMBannerAdRequest request) {
            super(request);
        }

        void loadAd() {
            load(() -> {
                if (ad == this) listener.onAdLoadSuccess(placementId);
            }, e -> {
                if (ad == this) listener.onAdLoadError(e, placementId);
            });
        }
    }
}
