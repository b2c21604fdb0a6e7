package com.game.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.UUID;

/**
 * Stand-in for the platform's server, which UserApi calls; it also stands in for billing. A small
 * HTTP server on loopback, at the URL of the app's XSDK_SERVER_URL setting. It knows the apps it was
 * given (id, key, config) and refuses a wrong key; records an SMS code per type and phone; finds or
 * creates the user of a TapTap openID or a WeChat auth code; gives the notice set for a posType;
 * records role data; and creates pay orders, which stay unpaid unless setPaid(true) was called.
 * Every request is {"appID": ..., ...} and every answer {"code": 0, "data": {...}} or
 * {"code": n, "msg": "..."}.
 */
public class PlatformServer {

    private final HttpServer server;
    private final Map<String, JSONObject> apps = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<Integer, JSONObject> notices = new HashMap<>();
    private final List<JSONObject> roleData = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final Random random = new Random();
    private boolean paid = false;

    private PlatformServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts listening on the port of url (the app's XSDK_SERVER_URL).
     */
    public static PlatformServer start(String url) throws IOException {
        return new PlatformServer(URI.create(url).getPort());
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * config: what init gives back (login switches, wxAppID, tapClientID, tapClientToken,
     * tapServerURL, userProtocolURL, privacyProtocolURL).
     */
    public synchronized void addApp(String appID, String appKey, JSONObject config) throws Exception {
        apps.put(appID, new JSONObject().put("appKey", appKey).put("config", config));
    }

    public synchronized void setNotice(int posType, String title, String content) throws Exception {
        notices.put(posType, new JSONObject().put("title", title).put("content", content));
    }

    /**
     * Billing: whether the orders created from now on are paid.
     */
    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    public synchronized String getSmsCode(int type, String phone) {
        return smsCodes.get(type + ":" + phone);
    }

    public synchronized List<JSONObject> getRoleData() {
        return new ArrayList<>(roleData);
    }

    public synchronized List<JSONObject> getOrders() {
        return new ArrayList<>(orders);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try (InputStream in = exchange.getRequestBody()) {
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            JSONObject req = new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
            answer = answer(exchange.getRequestURI().getPath().substring(1), req);
        } catch (Exception e) {
            answer = error(500, "bad request:" + e.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject error(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized JSONObject answer(String path, JSONObject req) throws Exception {
        JSONObject app = apps.get(req.optString("appID"));
        if (app == null) {
            return error(1, "unknown app");
        }
        JSONObject data = null;
        switch (path) {
            case "init":
                if (!app.getString("appKey").equals(req.optString("appKey"))) {
                    return error(1, "wrong app key");
                }
                data = app.getJSONObject("config");
                break;
            case "sms":
                String phone = req.optString("phone");
                if (!phone.matches("1\\d{10}")) {
                    return error(2, "手机号格式不正确");
                }
                smsCodes.put(req.getInt("type") + ":" + phone, String.format("%06d", random.nextInt(1000000)));
                break;
            case "tapLogin":
                if (req.optString("openID").isEmpty() || req.optString("token").isEmpty()) {
                    return error(3, "taptap login refused");
                }
                data = user("tap:" + req.getString("openID"), "tap_", 3);
                break;
            case "wxLogin":
                if (req.optString("code").isEmpty()) {
                    return error(4, "weixin auth code is empty");
                }
                data = user("wx:" + req.getString("code"), "wx_", 2);
                break;
            case "notice":
                data = notices.get(req.getInt("posType"));
                break;
            case "role":
                roleData.add(req.getJSONObject("role"));
                break;
            case "pay":
                JSONObject order = req.getJSONObject("order");
                order.put("orderID", UUID.randomUUID().toString()).put("paid", paid);
                orders.add(order);
                data = new JSONObject().put("orderID", order.get("orderID")).put("paid", paid);
                break;
            default:
                return error(404, "no such call: " + path);
        }
        return new JSONObject().put("code", 0).put("data", data == null ? JSONObject.NULL : data);
    }

    /**
     * The user of an outside account, created on its first login. accountType 2 WeChat, 3 TapTap.
     */
    private JSONObject user(String account, String namePrefix, int accountType) throws Exception {
        JSONObject user = users.get(account);
        if (user == null) {
            String uid = String.valueOf(100000 + users.size());
            user = new JSONObject().put("uid", uid).put("name", namePrefix + uid).put("accountType", accountType);
            users.put(account, user);
        }
        return user.put("token", UUID.randomUUID().toString());
    }
}
