package com.windmill.sdk;

import com.windmill.sdk.models.AdInfo;

import java.util.function.Consumer;

/**
 * Stand-in for the WindMill ad SDK: the load of an ad for its placement, answered on the main looper.
 */
public abstract class WMAd {

    protected final String placementId;
    private boolean ready = false;

    protected WMAd(WMAdRequest request) {
        this.placementId = request.getPlacementId();
    }

    protected void load(final Runnable loaded, final Consumer<WindMillError> failed) {
        WindMillAd.post(() -> {
            if (WindMillAd.sharedAds().hasFill(placementId)) {
                ready = true;
                loaded.run();
            } else {
                failed.accept(new WindMillError(WindMillError.ERROR_NO_FILL, "no fill for " + placementId));
            }
        });
    }

    /**
     * Plays a loaded ad through, one step after another on the main looper.
     */
    protected void play(Runnable... steps) {
        ready = false;
        for (Runnable step : steps) {
            WindMillAd.post(step);
        }
    }

    public AdInfo info() {
        return new AdInfo(placementId);
    }

    public boolean isReady() {
        return ready;
    }
}
