/*
 * Serves as the single facade the game calls for init, login, logout, role data and pay. init
 * fetches the app's config through UserApi and, on the main thread, stores it in GlobalConfig and
 * sets inited. Only after that does login store its listener and open LoginActivity. That screen
 * calls back onLoginSuccess or onLoginFailed, which reach the stored listener, so those two calls
 * must follow a login. logout clears the user and tells the logout listener. submit only logs its
 * answer. pay turns the server's answer into a pay result. The lifecycle hooks only write a log
 * line.
 */
package com.game.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.game.sdk.api.IApiListener;
import com.game.sdk.api.impl.UserApi;
import com.game.sdk.app.GlobalConfig;
import com.game.sdk.common.log.Log;
import com.game.sdk.data.UInitParams;
import com.game.sdk.data.UOrder;
import com.game.sdk.data.URoleData;
import com.game.sdk.data.UUser;
import com.game.sdk.service.IInitListener;
import com.game.sdk.service.ILogoutListener;
import com.game.sdk.service.login.ILoginListener;
import com.game.sdk.service.login.taptap.TapLoginPlugin;
import com.game.sdk.service.pay.IPayListener;
import com.game.sdk.ui.activities.LoginActivity;

import org.json.JSONObject;

/**
 * The platform SDK's facade for the game. Results reach the game's listeners on the main thread.
 */
public class XPlatform {

    /**
     * Created on the first getInstance and kept for the whole process.
     */
    private static XPlatform instance;

    /**
     * Null until init is called; LoginActivity reads the orientation from it, so init must come
     * before the login screen opens.
     */
    private UInitParams initParams;
    /**
     * Set only on the main thread, after the server config is stored; logout does not reset it.
     */
    private boolean inited = false;
    /**
     * Set by onLoginSuccess and cleared by logout.
     */
    private UUser user;
    /**
     * The listener of the latest login call; each call replaces it.
     */
    private ILoginListener loginListener;
    private ILogoutListener logoutListener;

    public static XPlatform getInstance() {
        if (instance == null) {
            instance = new XPlatform();
        }
        return instance;
    }

    /**
     * UserApi calls back on its worker thread, so results are posted here to reach the game's
     * listeners on the main thread.
     */
    private static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The server checks the app's id and key and gives back its config, which GlobalConfig keeps.
     */
    public void init(Context context, final UInitParams params, final IInitListener listener) {
        // Stored before any check, so it is set even when init fails.
        initParams = params;
        try {
            // A manifest without a meta-data bundle throws here, and that failure is reported on
            // the caller's thread. A bundle without the key does not throw: it gives a null URL,
            // which fails only when the request is made, with code -1.
            GlobalConfig.getInstance().loadServerURL(context);
        } catch (Exception e) {
            listener.onInitFailed(-1, "no server url:" + e.getMessage());
            return;
        }
        UserApi.init(params.getAppId(), params.getAppKey(), new IApiListener<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject config) {
                // The config is stored and inited set before onInitSuccess, so the listener may
                // call login right away.
                runOnMain(() -> {
                    GlobalConfig.getInstance().setConfig(params.getAppId(), config);
                    inited = true;
                    listener.onInitSuccess();
                });
            }

            @Override
            public void onFailed(final int code, final String msg) {
                // code is the server's refusal code, or -1 when the request itself failed.
                runOnMain(() -> listener.onInitFailed(code, msg));
            }
        });
    }

    public UInitParams getInitParams() {
        return initParams;
    }

    public void setLogoutListener(ILogoutListener listener) {
        this.logoutListener = listener;
    }

    /**
     * Opens the login screen, which reports the user, or the cancel, through onLoginSuccess and
     * onLoginFailed.
     */
    public void login(Context context, ILoginListener listener) {
        // Refused at once, on the caller's thread, until init has succeeded.
        if (!inited) {
            listener.onLoginFailed(-1, "sdk not inited");
            return;
        }
        // Stored before the screen opens, because the screen's results reach it only through
        // onLoginSuccess and onLoginFailed.
        loginListener = listener;
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Called by LoginActivity; needs a prior login call to have set loginListener.
     */
    public void onLoginSuccess(UUser user) {
        this.user = user;
        loginListener.onLoginSuccess(user);
    }

    /**
     * LoginActivity passes code -2 here when the player backs out.
     */
    public void onLoginFailed(int code, String msg) {
        loginListener.onLoginFailed(code, msg);
    }

    public void logout(Context context) {
        // The tap logout runs on every call, whatever kind of login was used.
        TapLoginPlugin.getInstance().logout();
        // Logs the uid, or an empty string when no one is logged in.
        Log.d("XSDK", "logout:" + (user == null ? "" : user.getUid()));
        user = null;
        if (logoutListener != null) {
            logoutListener.onLogout();
        }
    }

    public void submit(Context context, URoleData data) {
        // Fire and forget: the answer only reaches the log and is never passed to the game.
        UserApi.submitRoleData(data, new IApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.d("XSDK", "role data submitted");
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.e("XSDK", "role data submit failed. code:" + code + ";msg:" + msg);
            }
        });
    }

    /**
     * The server creates the order; only a paid one is a success.
     */
    public void pay(Context context, final UOrder order, final IPayListener listener) {
        UserApi.pay(order, new IApiListener<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject result) {
                runOnMain(() -> {
                    // optBoolean gives false when "paid" is absent, so a missing flag counts as
                    // unpaid; optString gives "" for a missing orderID. This method has no path to
                    // onPayCanceled.
                    if (result.optBoolean("paid")) {
                        listener.onPaySuccess(order);
                    } else {
                        listener.onPayFailed(order, "order " + result.optString("orderID") + " not paid");
                    }
                });
            }

            @Override
            public void onFailed(int code, final String msg) {
                // A server refusal and a failed request both end as onPayFailed, with the message
                // from UserApi.
                runOnMain(() -> listener.onPayFailed(order, msg));
            }
        });
    }

    /**
     * Every lifecycle hook below ends here and only writes a log line.
     */
    private void lifecycle(String event) {
        Log.d("XSDK", "activity " + event);
    }

    public void onCreate(Context context) {
        lifecycle("onCreate");
    }

    public void onStart(Context context) {
        lifecycle("onStart");
    }

    public void onPause(Context context) {
        lifecycle("onPause");
    }

    public void onResume(Context context) {
        lifecycle("onResume");
    }

    public void onStop(Context context) {
        lifecycle("onStop");
    }

    public void onDestroy(Context context) {
        lifecycle("onDestroy");
    }

    public void onRestart(Context context) {
        lifecycle("onRestart");
    }

    public void attachBaseContext(Context context, Context newBase) {
        lifecycle("attachBaseContext");
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        lifecycle("onActivityResult");
    }

    public void onNewIntent(Context context, Intent intent) {
        lifecycle("onNewIntent");
    }

    public void onRequestPermissionResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        lifecycle("onRequestPermissionResult");
    }

    public void onBackPressed(Context context) {
        lifecycle("onBackPressed");
    }

    public void onConfigurationChanged(Context context, Configuration configuration) {
        lifecycle("onConfigurationChanged");
    }
}
