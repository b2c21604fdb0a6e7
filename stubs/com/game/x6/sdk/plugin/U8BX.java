package com.game.x6.sdk.plugin;

/**
 * Stand-in for the x6 BX ad framework's entry: an ad plug-in's init result, when no listener of its
 * own was given, is passed on to the listener the game set.
 */
public class U8BX {

    private static U8BX instance;

    private IBXInitListener listener;

    public static U8BX getInstance() {
        if (instance == null) {
            instance = new U8BX();
        }
        return instance;
    }

    public void setListener(IBXInitListener listener) {
        this.listener = listener;
    }

    public void onInitSuccess() {
        listener.onInitSuccess();
    }

    public void onInitFailed(String msg) {
        listener.onInitFailed(msg);
    }

    public interface IBXInitListener {
        void onInitSuccess();

        void onInitFailed(String msg);
    }
}
