package com.game.sdk.api.impl;

import com.game.sdk.api.IApiListener;
import com.game.sdk.app.GlobalConfig;
import com.game.sdk.common.log.Log;
import com.game.sdk.data.UMessage;
import com.game.sdk.data.UOrder;
import com.game.sdk.data.URoleData;
import com.game.sdk.data.UUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls to the platform's server. Each posts a JSON body (with the app's id) to the server URL of
 * GlobalConfig on a worker thread, and calls its listener back on that thread. The server answers
 * {"code": 0, "data": {...}} or {"code": n, "msg": "..."}; a call that cannot reach it fails with -1.
 */
public class UserApi {

    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    private interface Parser<T> {
        T parse(JSONObject data) throws JSONException;
    }

    private interface Body {
        void fill(JSONObject body) throws JSONException;
    }

    private static final Parser<JSONObject> AS_IS = data -> data;

    private static final Parser<UUser> USER = data -> new UUser(data.getString("uid"), data.getString("token"),
            data.getString("name"), data.getInt("accountType"));

    /**
     * Gives back the app's config, or fails when the server does not know the id and key.
     */
    public static void init(String appID, String appKey, IApiListener<JSONObject> listener) {
        request("init", listener, AS_IS, body -> body.put("appID", appID).put("appKey", appKey));
    }

    /**
     * The notice for posType, or null data when there is none.
     */
    public static void getMessage(int posType, IApiListener<UMessage> listener) {
        request("notice", listener,
                data -> data == null ? null : new UMessage(data.getString("title"), data.getString("content")),
                body -> body.put("posType", posType));
    }

    /**
     * type 0: login code, 1: password recovery code.
     */
    public static void sendSMSCode(int type, String phone, IApiListener<JSONObject> listener) {
        request("sms", listener, AS_IS, body -> body.put("type", type).put("phone", phone));
    }

    public static void tapLogin(String deviceID, String openID, String token, IApiListener<UUser> listener) {
        request("tapLogin", listener, USER,
                body -> body.put("deviceID", deviceID).put("openID", openID).put("token", token));
    }

    public static void wxLogin(String deviceID, String code, IApiListener<UUser> listener) {
        request("wxLogin", listener, USER, body -> body.put("deviceID", deviceID).put("code", code));
    }

    public static void submitRoleData(URoleData roleData, IApiListener<JSONObject> listener) {
        request("role", listener, AS_IS, body -> body.put("role", roleData.toJSON()));
    }

    /**
     * Creates the order; data holds its orderID and whether it was paid.
     */
    public static void pay(UOrder order, IApiListener<JSONObject> listener) {
        request("pay", listener, AS_IS, body -> body.put("order", order.toJSON()));
    }

    private static <T> void request(final String path, final IApiListener<T> listener, final Parser<T> parser,
                                    final Body params) {
        worker.execute(() -> {
            T result;
            try {
                JSONObject body = new JSONObject().put("appID", GlobalConfig.getInstance().getAppID());
                params.fill(body);
                HttpURLConnection conn = (HttpURLConnection) new URL(GlobalConfig.getInstance().getServerURL() + path)
                        .openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
                JSONObject resp;
                try (InputStream in = conn.getInputStream()) {
                    resp = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                }
                int code = resp.getInt("code");
                if (code != 0) {
                    Log.e("XSDK", path + " refused. code:" + code + ";msg:" + resp.optString("msg"));
                    listener.onFailed(code, resp.optString("msg"));
                    return;
                }
                result = parser.parse(resp.optJSONObject("data"));
            } catch (Exception e) {
                Log.e("XSDK", path + " failed:" + e);
                listener.onFailed(-1, "server request failed:" + e.getMessage());
                return;
            }
            listener.onSuccess(result);
        });
    }
}
