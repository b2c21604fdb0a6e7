package com.renlavex.core.plugin.splash;

/**
 * Events of a splash ad, handed in by the caller of the ad plug-in.
 */
public interface ISplashAdListener {
    void onShow();

    void onClicked();

    void onClosed();
}
