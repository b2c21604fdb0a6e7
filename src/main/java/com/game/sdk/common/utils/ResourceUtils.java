package com.game.sdk.common.utils;

import android.content.Context;

/**
 * Resources looked up by name, as in the renlavex core, plus strings and tips.
 */
public class ResourceUtils extends com.renlavex.core.common.utils.ResourceUtils {

    public static String getString(Context context, String name) {
        return context.getString(getResourceID(context, name));
    }

    /**
     * msg is either a string resource ("R.string.x") or text ready to show.
     */
    public static void showTip(Context context, String msg) {
        showTipStr(context, msg.startsWith("R.string.") ? getString(context, msg) : msg);
    }
}
