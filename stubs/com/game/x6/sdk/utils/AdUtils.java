package com.game.x6.sdk.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the x6 BX ad framework's ad view helpers.
 */
public class AdUtils {

    /**
     * A container laid over the activity's content, placed by location, an android.view.Gravity
     * value (Gravity.BOTTOM, Gravity.TOP | Gravity.CENTER_HORIZONTAL, ...).
     */
    public static ViewGroup generateBannerViewContainer(Activity activity, int location) {
        FrameLayout container = new FrameLayout(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, location));
        return container;
    }

    public static void destroySelf(ViewGroup view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }
}
