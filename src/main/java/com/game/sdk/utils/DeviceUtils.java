/*
 * Returns the Android ID string kept in Settings.Secure, read through the given context's content
 * resolver.
 */
package com.game.sdk.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    /**
     * The device's Android ID.
     */
    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
