package com.tapsdk.bootstrap;

import android.app.Activity;

import com.tds.common.entities.TapConfig;

/**
 * Stand-in for the TapTap SDK's bootstrap (sign-in service, not served here). Its sign-in needs
 * nothing of the config, so init only takes it.
 */
public class TapBootstrap {

    public static void init(Activity activity, TapConfig tapConfig) {
    }
}
