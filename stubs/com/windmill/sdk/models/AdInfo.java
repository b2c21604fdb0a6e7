package com.windmill.sdk.models;

/**
 * Stand-in for the WindMill ad SDK: which placement an ad event is about.
 */
public class AdInfo {

    public final String placementId;

    public AdInfo(String placementId) {
        this.placementId = placementId;
    }
}
