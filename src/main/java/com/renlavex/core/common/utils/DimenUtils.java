package com.renlavex.core.common.utils;

import android.content.res.Resources;

public class DimenUtils {

    /**
     * dp to px at the screen's density, rounded: 25 dp at density 2.0 gives 50 px.
     */
    public static int dp2px(Resources resources, float dp) {
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }
}
