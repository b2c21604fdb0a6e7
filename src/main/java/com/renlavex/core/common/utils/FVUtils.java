package com.renlavex.core.common.utils;

import android.widget.ImageView;

/**
 * Helpers of the floating view.
 */
public class FVUtils {

    /**
     * alpha from 0 (clear) to 255 (opaque).
     */
    public static void setImageAlpha(ImageView imageView, int alpha) {
        imageView.setImageAlpha(alpha);
    }
}
