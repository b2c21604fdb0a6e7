/*
 * Runs TapTap sign-in and turns its result into a game-account login. login stores the listener
 * and a weak reference to the activity, checks the configured client ID and token, initialises the
 * TapTap SDK while alreadyInit is false, registers a result callback and starts authorization. On
 * success the callback calls onVerify, which packs the current access token into JSON and sends it
 * with the device ID and open ID to UserApi.tapLogin. The server's answer reaches the listener on
 * the main thread. Because listener and context are instance fields that onVerify also reads, a
 * later login call replaces the ones a pending login uses.
 */
package com.game.sdk.service.login.taptap;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.game.sdk.api.IApiListener;
import com.game.sdk.api.impl.UserApi;
import com.game.sdk.app.GlobalConfig;
import com.game.sdk.common.log.Log;
import com.game.sdk.common.utils.ResourceUtils;
import com.game.sdk.data.UUser;
import com.game.sdk.utils.DeviceUtils;
import com.tapsdk.bootstrap.TapBootstrap;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.tds.common.entities.TapConfig;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class TapLoginPlugin {

    private volatile boolean alreadyInit = false;

    /**
     * Held weakly so a pending login does not keep the activity alive; onVerify fails the login if
     * it has been collected by the time authorization succeeds.
     */
    private WeakReference<Activity> context;

    private static TapLoginPlugin instance;

    private ITapLoginListener listener;

    private TapLoginPlugin() {
    }

    /**
     * Creates the single shared instance on the first call and returns that instance afterwards.
     */
    public static TapLoginPlugin getInstance() {

        if (instance == null) {
            instance = new TapLoginPlugin();
        }

        return instance;

    }






    /**
     * Reports failure through the listener rather than by throwing. A missing client ID or token
     * shows a tip and fails at once, and any exception raised while setting up or starting TapTap
     * is caught and passed to onTapLoginFailed with its message. Success or cancel arrive later
     * through the registered callback.
     */
    public void login(final Activity context, final ITapLoginListener listener) {

        this.listener = listener;
        this.context = new WeakReference<Activity>(context);

        try {
            final String clientID = GlobalConfig.getInstance().getTapClientID();
            final String clientToken = GlobalConfig.getInstance().getTapClientToken();
            final String tapServerUrl = GlobalConfig.getInstance().getTapServerURL();

            if (TextUtils.isEmpty(clientID) || TextUtils.isEmpty(clientToken)) {
                ResourceUtils.showTip(context, "R.string.ug_tap_client_id_empty");
                listener.onTapLoginFailed(ResourceUtils.getString(context, "R.string.ug_tap_client_id_empty"));
                return;
            }

            if (alreadyInit == false) {

                // Builds the TapTap configuration from the activity passed to login and the three
                // GlobalConfig values read above.
                TapConfig tdsConfig = new TapConfig.Builder()
                        .withAppContext(context)
                        .withClientId(clientID)
                        .withClientToken(clientToken)
                        .withServerUrl(tapServerUrl)
                        .withRegionType(0)
                        .build();

                TapBootstrap.init(context, tdsConfig);
                TapLoginHelper.init(context, clientID);

            }

            // Each login builds a fresh callback. Cancel and error go to this call's listener
            // argument, while success goes through onVerify, which reads the listener field.
            TapLoginHelper.TapLoginResultCallback tapLoginResultCallback = new TapLoginHelper.TapLoginResultCallback() {

                @Override
                public void onLoginSuccess(AccessToken accessToken) {
                    Log.d("XSDK", "TapTap authorization success");

                    Profile profile = TapLoginHelper.getCurrentProfile();
                    onVerify(profile.getOpenid(), profile.getName());

                }

                @Override
                public void onLoginCancel() {
                    Log.d("XSDK", "TapTap authorization cancelled");
                    listener.onTapLoginCanceled();
                }

                @Override
                public void onLoginError(AccountGlobalError error) {
                    Log.d("XSDK", "TapTap authorization failed. cause: " + error.getCode() + ";" + error.getMessage());
                    listener.onTapLoginFailed(error.getMessage());
                }
            };

            TapLoginHelper.registerLoginCallback(tapLoginResultCallback);
            // Requests only the public_profile scope, whose open ID and name are read in
            // onLoginSuccess.
            TapLoginHelper.startTapLogin(context, new String[]{"public_profile"});

            return;
        } catch (Exception ex) {
            listener.onTapLoginFailed("TapTap login failed with exception:" + ex.getMessage());
            Log.e("XSDK", ex.getMessage());
            ex.printStackTrace();
        }

    }

    /**
     * 退出登录
     *
     */
    public void logout() {

        try {
            TapLoginHelper.logout();
        } catch (Exception e){
            e.printStackTrace();
        }

    }








    /**
     * Exchanges the TapTap access token for a game-account user. Failures before the network call
     * are reported synchronously, and the UserApi result is posted to the main looper so the
     * listener runs on the UI thread.
     */
    private void onVerify(String openID, String userNick) {
        final Activity activity = context.get();
        if (activity == null) {
            listener.onTapLoginFailed("TapTap verify failed. activity is null");
            return;
        }

        AccessToken tokenInfo = TapLoginHelper.getCurrentAccessToken();
        if (tokenInfo == null) {
            listener.onTapLoginFailed("TapTap verify failed. access token is null");
            Log.e("XSDK", "TapTap verify failed. access token is null");
            return;
        }

        // Stays null if building the JSON throws, so the emptiness check below turns a
        // serialization error into a failure report.
        String tokenStr = null;
        try {

            JSONObject json = new JSONObject();
            json.put("kid", tokenInfo.kid);
            json.put("access_token", tokenInfo.access_token);
            json.put("token_type", tokenInfo.token_type);
            json.put("mac_key", tokenInfo.mac_key);
            json.put("mac_algorithm", tokenInfo.mac_algorithm);
            tokenStr = json.toString();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (TextUtils.isEmpty(tokenStr)) {
            listener.onTapLoginFailed("TapTap verify failed. access token parse failed");
            Log.e("XSDK", "TapTap verify failed. access token parse failed");
            return;
        }

        UserApi.tapLogin(DeviceUtils.getDeviceID(context.get()), openID, tokenStr, new IApiListener<UUser>() {
            @Override
            public void onSuccess(final UUser data) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTapLoginSuccess(data);
                    }
                });
            }

            @Override
            public void onFailed(int code, final String msg) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTapLoginFailed(msg);
                    }
                });
            }
        });

    }

}
