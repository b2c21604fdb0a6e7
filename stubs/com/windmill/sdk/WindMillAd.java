package com.windmill.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the WindMill (ToBid) ad SDK, an ad service not served here. It answers on the main
 * looper: init succeeds for a non-empty app id; a load succeeds unless a test marked the placement
 * with setNoFill; a shown ad plays through at once.
 */
public class WindMillAd {

    private static WindMillAd instance;

    private final Set<String> noFill = new HashSet<>();

    public static WindMillAd sharedAds() {
        if (instance == null) {
            instance = new WindMillAd();
        }
        return instance;
    }

    public void setAdult(boolean adult) {
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
    }

    public void setDebugEnable(boolean enable) {
    }

    public void setSupportMultiProcess(boolean support) {
    }

    public void initCustomMap(Map<String, String> customMap) {
    }

    public void startWithAppId(Context context, final String appId, final WindMillAdInitListener listener) {
        post(() -> {
            if (TextUtils.isEmpty(appId)) {
                listener.onInitFailed(WindMillError.ERROR_INIT, "app id is empty");
            } else {
                listener.onInitSuccess();
            }
        });
    }

    /**
     * A test's call: loads of this placement fail with no fill from now on.
     */
    public void setNoFill(String placementId) {
        noFill.add(placementId);
    }

    boolean hasFill(String placementId) {
        return !noFill.contains(placementId);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface WindMillAdInitListener {
        void onInitSuccess();

        void onInitFailed(int errCode, String message);
    }
}
