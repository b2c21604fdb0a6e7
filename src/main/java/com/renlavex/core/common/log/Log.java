/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message into the text "null".
 * The form that takes only a throwable logs under the tag "velox" with the exception's message.
 */
package com.renlavex.core.common.log;

/**
 * Log lines of the renlavex core, written through android.util.Log.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable e) {
        android.util.Log.e(tag, String.valueOf(msg), e);
    }

    public static void e(Throwable e) {
        android.util.Log.e("velox", String.valueOf(e.getMessage()), e);
    }
}
