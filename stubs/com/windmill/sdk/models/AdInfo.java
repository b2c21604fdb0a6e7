package com.windmill.sdk.models;

/**
 * Stand-in for the WindMill ad SDK: which placement an ad event is about.
 */
public class AdInfo {

    private final String placementId;

    public AdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
