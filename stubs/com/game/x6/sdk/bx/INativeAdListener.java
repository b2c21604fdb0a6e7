package com.game.x6.sdk.bx;

/**
 * Stand-in for the x6 BX ad framework: the listener of a native ad, which the ToBid plug-in only
 * takes.
 */
public interface INativeAdListener {
}
