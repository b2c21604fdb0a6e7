package com.u8.sdk;

import android.app.Activity;

/**
 * Stand-in for the U8SDK framework, the host of the XSDK channel plug-in. It does the host's part and
 * no more: the game gives it its activity, channel, params and listener; it starts the plug-in with
 * the params, hands the game activity's lifecycle events to the callback the plug-in registered, and
 * passes each result the plug-in reports on to the game's listener.
 */
public class U8SDK {

    private static U8SDK instance;

    private Activity context;
    private int currChannel;
    private IU8SDKListener listener;
    private ActivityCallbackAdapter activityCallback = new ActivityCallbackAdapter();

    public static U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    /**
     * Called by the game once its activity is up; the channel plug-in is then initialised with params.
     */
    public void init(Activity context, int channel, SDKParams params, IU8SDKListener listener) {
        this.context = context;
        this.currChannel = channel;
        this.listener = listener;
        XSDK.getInstance().initSDK(params);
    }

    public Activity getContext() {
        return context;
    }

    public int getCurrChannel() {
        return currChannel;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    /**
     * The game's activity calls this callback's methods from its own lifecycle methods.
     */
    public ActivityCallbackAdapter getActivityCallback() {
        return activityCallback;
    }

    public void onResult(int code, String msg) {
        listener.onResult(code, msg);
    }

    public void onLoginResult(String result) {
        listener.onLoginResult(result);
    }

    public void onLogout() {
        listener.onLogout();
    }

    /**
     * The game's side of the results.
     */
    public interface IU8SDKListener {
        void onResult(int code, String msg);

        void onLoginResult(String result);

        void onLogout();
    }
}
