package com.u8.sdk;

import android.content.pm.ActivityInfo;

import com.game.sdk.ui.activities.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import support.PlatformTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.Support.await;

@RunWith(RobolectricTestRunner.class)
public class XSDKTest extends PlatformTestBase {

    @Test
    public void initAcceptedByTheServerReportsSuccessAndForwardsEveryLifecycleEvent() throws Exception {
        initXSDK("1001", "key");
        // The key matches app 1001's, so the server answers code 0 and the listener gets result
        // code 1.
        assertEquals(List.of("onResult:1,init success"), calls);

        // Clears the init logs so only the lifecycle forwarding below is counted.
        ShadowLog.clear();
        ActivityCallbackAdapter callback = U8SDK.getInstance().getActivityCallback();
        callback.onCreate();
        callback.onStart();
        callback.onResume();
        callback.onPause();
        callback.onStop();
        callback.onRestart();
        callback.onDestroy();
        callback.attachBaseContext(game);
        callback.onActivityResult(1, 2, null);
        callback.onNewIntent(null);
        callback.onRequestPermissionResult(1, new String[0], new int[0]);
        callback.onBackPressed();
        callback.onConfigurationChanged(game.getResources().getConfiguration());
        // Thirteen callbacks are made above and 13 "activity ..." logs under the XSDK tag are
        // expected, so each one must be forwarded.
        assertEquals(13, ShadowLog.getLogsForTag("XSDK").stream().filter(log -> log.msg.startsWith("activity ")).count());
    }

    @Test
    public void initRefusedOrServerDownReportsFailureAndLoginThenFails() throws Exception {
        initXSDK("1001", "wrong");
        assertEquals(List.of("onResult:2,init failed"), calls);
        XSDK.getInstance().login();
        // Login after a refused init reports result code 5 as the second call.
        assertEquals("onResult:5,login failed.", calls.get(1));

        calls.clear();
        // With the server stopped, even the right key fails, reported exactly like a wrong key.
        server.stop();
        initXSDK("1001", "key");
        assertEquals(List.of("onResult:2,init failed"), calls);
    }

    @Test
    public void loginThroughTapTapGivesTheUserAndBackCancels() throws Exception {
        initXSDK("1001", "key");
        LoginActivity login = openLogin();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, login.getRequestedOrientation());
        // tapIcon ticks the protocol box before the click; the server's tapLogin then finds or
        // creates the TapTap user, accountType 3.
        tapIcon(login, "ug_tap_login");
        await(() -> calls.size() == 2);
        JSONObject user = new JSONObject(calls.get(1).substring("onLoginResult:".length()));
        assertEquals(3, user.getInt("accountType"));
        assertEquals("tap_" + user.getString("uid"), user.getString("username"));
        assertTrue(user.getString("token").length() > 0);
        assertTrue(login.isFinishing());

        LoginActivity again = openLogin();
        // Backing out without choosing a login reports failure code 5 and closes the screen.
        again.onBackPressed();
        assertEquals("onResult:5,login failed.", calls.get(2));
        assertTrue(again.isFinishing());
    }

    @Test
    public void logoutEndsTheTapTapSessionAndReportsIt() throws Exception {
        initXSDK("1001", "key");
        LoginActivity login = openLogin();
        tapIcon(login, "ug_tap_login");
        await(() -> calls.size() == 2);

        XSDK.getInstance().logout();
        assertEquals("onLogout", calls.get(2));
        // Logout also clears the TapTap helper's access token.
        assertEquals(null, com.taptap.sdk.TapLoginHelper.getCurrentAccessToken());
    }

    @Test
    public void roleDataTypesTwoToFiveReachTheServerAsOneToFour() throws Exception {
        initXSDK("1001", "key");
        // Types 1 and 6 never reach the server; types 2 to 5 arrive shifted down by one, so four
        // entries come in order as r2..r5 with types 1..4.
        for (int type = 1; type <= 6; type++) {
            UserExtraData data = new UserExtraData();
            data.dataType = type;
            data.roleID = "r" + type;
            data.serverID = 9;
            data.roleCreateTime = 1000;
            XSDK.getInstance().submitExtraData(data);
        }
        await(() -> server.getRoleData().size() == 4);
        for (int i = 0; i < 4; i++) {
            JSONObject role = server.getRoleData().get(i);
            assertEquals(i + 1, role.getInt("type"));
            assertEquals("r" + (i + 2), role.getString("roleID"));
            // The int serverID 9 arrives as the string "9".
            assertEquals("9", role.getString("serverID"));
            assertEquals(1000, role.getLong("createTime"));
        }
    }

    @Test
    public void payCreatesTheOrderAndOnlyAPaidOneSucceeds() throws Exception {
        initXSDK("1001", "key");
        PayParams pay = new PayParams();
        // A price of 6 reaches the server as 600 in CNY, multiplied by 100.
        pay.price = 6;
        pay.productId = "p1";
        pay.orderID = "cp-1";
        pay.extension = "https://game.example/notify";
        XSDK.getInstance().pay(pay);
        await(() -> calls.size() == 2);
        // The server's paid flag starts false, so the order is created but the result is code 11.
        assertEquals("onResult:11,pay failed", calls.get(1));
        JSONObject order = server.getOrders().get(0);
        assertEquals(600, order.getInt("price"));
        assertEquals("CNY", order.getString("currency"));
        assertEquals("cp-1", order.getString("cpOrderID"));
        // orderID is sent as both cpOrderID and extra, extension becomes payNotifyUrl, and vip
        // defaults to "0".
        assertEquals("cp-1", order.getString("extra"));
        assertEquals("0", order.getString("vip"));
        assertEquals("https://game.example/notify", order.getString("payNotifyUrl"));

        // setPaid only affects orders created afterwards, so the second pay with the same params
        // yields code 10 and carries vip "3".
        server.setPaid(true);
        pay.vip = "3";
        XSDK.getInstance().pay(pay);
        await(() -> calls.size() == 3);
        assertEquals("onResult:10,pay success", calls.get(2));
        assertEquals("3", server.getOrders().get(1).getString("vip"));
    }
}
