/*
 * Drives WeChat sign-in and exchanges its authorization code for a game-account user. login stores
 * the listener and a weak activity reference, creates and registers the WeChat API once, and sends
 * a SendAuth request. WeChat answers through WXEntryActivity, which calls handleIntent and
 * forwards the SendAuth response to onResp. onResp routes by error code, and on success onVerify
 * sends the code with the device ID to UserApi.wxLogin and posts the result to the listener on the
 * main thread. login must have run first, since onResp and onVerify read the listener and context
 * it stores.
 */
package com.game.sdk.service.login.weixin;

import android.app.Activity;
import android.content.Intent;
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
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

public class WXLoginPlugin {


    /**
     * Created lazily in login with the application context, so it is not tied to the calling
     * activity; it stays null until a login passes the app ID check.
     */
    private IWXAPI wxApi;

    private WeakReference<Activity> context;

    private static WXLoginPlugin instance;

    private IWXLoginListener listener;

    private WXLoginPlugin() {
    }

    public static WXLoginPlugin getInstance() {

        if (instance == null) {
            instance = new WXLoginPlugin();
        }

        return instance;

    }

    /**
     * Failures are reported through the listener. An empty app ID or a missing WeChat app shows a
     * tip and fails at once, and exceptions during setup or sendReq are caught and reported with
     * their message.
     */
    public void login(final Activity context, final IWXLoginListener listener) {

        this.listener = listener;
        this.context = new WeakReference<Activity>(context);

        try {
            String wxAppID = GlobalConfig.getInstance().getWxAppID();
            if (TextUtils.isEmpty(wxAppID)) {
                ResourceUtils.showTip(context, "R.string.ug_wx_appid_empty");
                listener.onWXLoginFailed(ResourceUtils.getString(context, "R.string.ug_wx_appid_empty"));
                return;
            }

            // Creation and registration run once per instance; later logins reuse the same API
            // even if the configured app ID has changed.
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), wxAppID);
                wxApi.registerApp(wxAppID);
            }

            if (!wxApi.isWXAppInstalled()) {
                Log.e("XSDK", "weixin is not installed");
                ResourceUtils.showTip(context, "R.string.ug_wx_not_install");
                listener.onWXLoginFailed(ResourceUtils.getString(context, "R.string.ug_wx_not_install"));
                return;
            }

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "xsdk_wx_login";
            wxApi.sendReq(req);

            // 回调在WXEntryActivity中

        } catch (Exception ex) {
            listener.onWXLoginFailed("weixin login failed with exception:" + ex.getMessage());
            Log.e("XSDK", ex.getMessage());
            ex.printStackTrace();
        }

    }





    /**
     * Returns false before any login has created wxApi, which WXEntryActivity uses to close
     * itself. Otherwise WeChat parses the intent and calls back into the given handler.
     */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (wxApi != null) {
            wxApi.handleIntent(intent, handler);
            return true;
        }
        return false;
    }

    /**
     * Cancel maps to onWXLoginCanceled, OK to server verification, and any other code to failure.
     * The cast is only reached for SendAuth responses, which are the ones WXEntryActivity passes in.
     */
    public void onResp(BaseResp baseResp) {

        Log.d("XSDK", "weixin login callback resp:" + baseResp.errCode + ";msg:" + baseResp.errStr);
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:

                listener.onWXLoginCanceled();
                break;
            case BaseResp.ErrCode.ERR_OK:

                SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                String code = authResp.code;
                onVerify(code);
                break;
            default:
                listener.onWXLoginFailed("weixin login failed");
                break;
        }

    }



    /**
     * Fails if the activity from login has been collected, since the device ID is read through it.
     */
    private void onVerify(String code) {

        final Activity activity = context.get();
        if (activity == null) {
            listener.onWXLoginFailed("wx verify failed. activity is null");
            return;
        }

        UserApi.wxLogin(DeviceUtils.getDeviceID(context.get()), code, new IApiListener<UUser>() {
            @Override
            public void onSuccess(final UUser data) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onWXLoginSuccess(data);
                    }
                });
            }

            @Override
            public void onFailed(int code, final String msg) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onWXLoginFailed(msg);
                    }
                });
            }
        });

    }

}
