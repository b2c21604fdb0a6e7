package com.game.x6.sdk.bx;

import android.app.Activity;

/**
 * Stand-in for the x6 BX ad framework: a loaded rewarded video.
 */
public interface RewardedVideoAd {
    void show(Activity context);
}
