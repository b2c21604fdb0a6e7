/*
 * Receives WeChat's callback intents and hands them to the WXLoginPlugin singleton, which
 * dispatches them back to this activity's onReq and onResp; the activity closes itself after a
 * response.
 */
package com.game.sdk.service.login.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.game.sdk.common.log.Log;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信登录回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // handleIntent returns false when no login has created the plugin's WeChat API yet; there
        // is then nothing to dispatch to, so the activity closes at once.
        boolean suc = WXLoginPlugin.getInstance().handleIntent(getIntent(), this);
        if (!suc) {
            Log.d("XSDK", "WXEntryActivity finish for error.");
            finish();
            return;
        }

    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to the running activity is dispatched the same way, and its
        // return value is ignored here.
        WXLoginPlugin.getInstance().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d("XSDK", "weixin app login send req...");
    }

    @Override
    public void onResp(BaseResp baseResp) {

        Log.d("XSDK", "weixin app login onResp:" + baseResp.errCode + ";msg:" + baseResp.errStr);

        // Only SendAuth responses reach the plugin. Its exceptions are caught so finish() always
        // runs.
        if (baseResp != null && baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {

            try {
                WXLoginPlugin.getInstance().onResp(baseResp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        finish();

    }
}
