/*
 * Connects the U8 game SDK layer to the XPlatform channel SDK and translates between their data
 * types and callbacks. initSDK forwards every Activity lifecycle event to XPlatform, reads the app
 * id, key and orientation from SDKParams, starts XPlatform initialization and installs the logout
 * listener. login, logout, submitExtraData and pay each convert U8 data into XPlatform objects and
 * report outcomes to U8SDK as numeric result codes or a login JSON string. Every XPlatform call is
 * passed U8SDK's current context, and XPlatform delivers results asynchronously through the
 * listeners.
 */
package com.u8.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.XPlatform;
import com.game.sdk.data.UInitParams;
import com.game.sdk.data.UOrder;
import com.game.sdk.data.URoleData;
import com.game.sdk.data.UUser;
import com.game.sdk.service.IInitListener;
import com.game.sdk.service.ILogoutListener;
import com.game.sdk.service.login.ILoginListener;
import com.game.sdk.service.pay.IPayListener;

import org.json.JSONObject;

public class XSDK {
	private static XSDK instance;

    /**
     * The single instance is created on the first call and the same object is returned after that.
     */
    public static XSDK getInstance() {
        if (null == instance) {
            instance = new XSDK();
        }
        return instance;
    }

	public void initSDK(SDKParams data){
        try{
            Log.d("U8SDK", "sdk init begin...");
			// Each Activity event is forwarded with U8SDK's stored context rather than with
			// anything passed in by the event, so XPlatform always sees the context U8SDK holds at
			// the moment of the event.
			U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                @Override
                public void onCreate() {
                    XPlatform.getInstance().onCreate(U8SDK.getInstance().getContext());
                }

                @Override
                public void onStart() {
                    XPlatform.getInstance().onStart(U8SDK.getInstance().getContext());
                }

                @Override
                public void onPause() {
                    XPlatform.getInstance().onPause(U8SDK.getInstance().getContext());
                }

                @Override
                public void onResume() {
                    XPlatform.getInstance().onResume(U8SDK.getInstance().getContext());
                }

                @Override
                public void onStop() {
                    XPlatform.getInstance().onStop(U8SDK.getInstance().getContext());
                }

                @Override
                public void onDestroy() {
                    XPlatform.getInstance().onDestroy(U8SDK.getInstance().getContext());
                }

                @Override
                public void onRestart() {
                    XPlatform.getInstance().onRestart(U8SDK.getInstance().getContext());
                }

                @Override
                public void attachBaseContext(Context newBase) {
                    // Both U8SDK's stored context and the new base context are passed, so
                    // XPlatform receives the activity and the base being attached.
                    XPlatform.getInstance().attachBaseContext(U8SDK.getInstance().getContext(), newBase);
                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    XPlatform.getInstance().onActivityResult(U8SDK.getInstance().getContext(), requestCode, resultCode, data);
                }

                @Override
                public void onNewIntent(Intent intent) {
                    XPlatform.getInstance().onNewIntent(U8SDK.getInstance().getContext(), intent);
                }

				@Override
				public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
					XPlatform.getInstance().onRequestPermissionResult(U8SDK.getInstance().getContext(),
							requestCode, permissions, grantResults);
				}

                /** 点击返回按钮 */
                public void onBackPressed(){
                    XPlatform.getInstance().onBackPressed(U8SDK.getInstance().getContext());
                }

                /** configuration改变 */
                public void onConfigurationChanged(Configuration configuration){
                    XPlatform.getInstance().onConfigurationChanged(U8SDK.getInstance().getContext(), configuration);
                }
            });
            // Any orientation value other than "landscape" in any letter case keeps portrait. For
            // example, "LANDSCAPE" gives 2, while "portrait" or a missing key gives 1, because
            // equalsIgnoreCase returns false for null.
            String appId = data.getString("XSDK_APPID");
            String appKey = data.getString("XSDK_APPKEY");
            String orientation = data.getString("XSDK_ORIENTATION");
            // 1 = portrait, 2 = landscape
            int screenOrientation = 1;
            if("landscape".equalsIgnoreCase(orientation)){
                screenOrientation = 2;
            }
            UInitParams params = new UInitParams(appId, appKey, screenOrientation);
            XPlatform.getInstance().init(U8SDK.getInstance().getContext(), params, new IInitListener() {
                @Override
                public void onInitSuccess() {
                    Log.d("U8SDK", "init sdk suc");
                    // Initialization reports code 1 on success and code 2 on failure. The
                    // platform's own error code and message are only logged and are not passed on
                    // to U8SDK.
                    U8SDK.getInstance().onResult(1, "init success");
                }

                @Override
                public void onInitFailed(int errorcode, String s) {
                    Log.e("U8SDK", "init sdk fail.\terror code:\t" + errorcode);
                    U8SDK.getInstance().onResult(2, "init failed");
                }
            });

            // Logouts that XPlatform starts itself, as well as those requested through logout(),
            // reach U8SDK.onLogout only through this listener, so they are not reported until
            // initSDK has run.
            XPlatform.getInstance().setLogoutListener(new ILogoutListener() {
                @Override
                public void onLogout() {
                    Log.d("U8SDK", "sdk logout callback called");
                    U8SDK.getInstance().onLogout();
                }
            });

            Log.d("U8SDK", "xsdk init end...");
        }catch (Exception e){
            // An exception anywhere during setup also reports code 2, with the exception message
            // appended to the text.
            U8SDK.getInstance().onResult(2, "init failed" + e.getMessage());
            e.printStackTrace();
        }
	}

	public void login(){
        try{
            XPlatform.getInstance().login(U8SDK.getInstance().getContext(), new ILoginListener() {
                @Override
                public void onLoginSuccess(UUser user) {
                    // On success, the user's uid, token, name and account type are packed into a
                    // JSON string for onLoginResult.
                    Log.d("U8SDK", "sdk login suc:id=" + user.getUid());
                    try{
                        JSONObject json = new JSONObject();
                        json.put("uid", user.getUid());
                        json.put("token", user.getToken());
                        json.put("username", user.getName());
                        json.put("accountType", user.getAccountType());

                        U8SDK.getInstance().onLoginResult(json.toString());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoginFailed(int errorcode, String s) {
                    Log.e("U8SDK", "sdk login fail.\terror code:\t" + errorcode + "; msg:" + s);
                    // Both a platform login failure and an exception thrown while starting login
                    // report code 5.
                    U8SDK.getInstance().onResult(5, "login failed.");
                }
            });
        }catch (Exception e){
            U8SDK.getInstance().onResult(5, "login failed." + e.getMessage());
            e.printStackTrace();
        }

	}

	public void logout(){
        // No result is reported here; the outcome arrives through the logout listener installed in
        // initSDK.
        XPlatform.getInstance().logout(U8SDK.getInstance().getContext());
	}

	public void submitExtraData(UserExtraData extraData){
        // U8 data types 2 to 5 map to XPlatform types 1 to 4, so type 3 becomes 2. Any other type,
        // such as 1 or 6, leaves type at 0, and nothing is submitted.
        int type = 0;
        switch (extraData.getDataType()) {
            case 2:
                type = 1;
                break;
            case 3:
                type = 2;
                break;
            case 4:
                type = 3;
                break;
            case 5:
                type = 4;
                break;
            default:
                break;
        }
        if (type > 0){
            URoleData data = new URoleData();
            data.setType(type);
            data.setRoleID(extraData.getRoleID());
            data.setRoleName(extraData.getRoleName());
            // The server id is turned into text by concatenating it with an empty string, because
            // the platform role data receives it as a string.
            data.setServerID(extraData.getServerID() + "");
            data.setServerName(extraData.getServerName());
            data.setRoleLevel(extraData.getRoleLevel());
            data.setVip(extraData.getVip());
            data.setCreateTime(extraData.getRoleCreateTime());
            // 当前等级的开始时间
            data.setLastLevelUpTime(extraData.getRoleLevelUpTime());

            XPlatform.getInstance().submit(U8SDK.getInstance().getContext(), data);
        }
	}

	public void pay(PayParams payParams){
        try{
            UOrder order = new UOrder();
            // The order price is 100 times the U8 price, so a price of 6 becomes 600.
            order.setPrice(payParams.getPrice() * 100);
            order.setProductID(payParams.getProductId());
            order.setProductName(payParams.getProductName());
            order.setProductDesc(payParams.getProductDesc());
            order.setRoleID(payParams.getRoleId());
            order.setRoleName(payParams.getRoleName());
            // The role level is likewise converted to a string by concatenation.
            order.setRoleLevel(payParams.getRoleLevel() + "");
            order.setServerID(payParams.getServerId());
            order.setServerName(payParams.getServerName());
            // A null or empty VIP value is sent as "0".
            order.setVip(TextUtils.isEmpty(payParams.getVip()) ? "0" : payParams.getVip());
            // The game's order id is sent both as the extra field and as the CP order id. The U8
            // extension value is used as the payment notify URL, and the currency is fixed to CNY.
            order.setExtra(payParams.getOrderID());
            order.setCurrency("CNY");
            order.setCpOrderID(payParams.getOrderID());
            order.setPayNotifyUrl(payParams.getExtension());

            // Payment outcomes map to code 10 for success, 11 for failure and 33 for cancellation.
            // The returned order and the failure message are only logged.
            XPlatform.getInstance().pay(U8SDK.getInstance().getContext(), order, new IPayListener() {
                @Override
                public void onPaySuccess(UOrder uOrder) {
                    Log.d("U8SDK", "sdk pay success.");
                    U8SDK.getInstance().onResult(10, "pay success");
                }

                @Override
                public void onPayFailed(UOrder uOrder, String s) {
                    Log.d("U8SDK", "sdk pay failed. msg:" + s);
                    U8SDK.getInstance().onResult(11, "pay failed");
                }

                @Override
                public void onPayCanceled(UOrder uOrder) {
                    Log.d("U8SDK", "sdk pay canceled. ");
                    U8SDK.getInstance().onResult(33, "pay canceled");
                }
            });

        }catch(Exception e){
            // An exception while building the order or starting payment reports code 11, with the
            // exception message appended.
            U8SDK.getInstance().onResult(11, "pay failed" + e.getMessage());
            e.printStackTrace();
        }

	}
	
}
