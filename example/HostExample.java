/*
 * Plays the game's side of init, login, role data, pay and logout over the U8 host, then several
 * ToBid ad calls over the x6 host, all in one Robolectric run against a local PlatformServer.
 * Listeners are recorders whose results go to lists made by resultsOf. Each list prints what it
 * gets and raises one shared counter. awaitResults waits for that counter to reach a running
 * total, so the counts carry from the U8 phase into the ad phase. Robolectric only records the
 * screens the SDK starts, so each is built here from its Intent, and main-looper work runs only
 * when the looper is idled.
 */
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.CheckBox;

import com.game.sdk.app.GlobalConfig;
import com.game.sdk.ui.activities.LoginActivity;
import com.game.server.PlatformServer;
import com.game.x6.sdk.bx.IAdListener;
import com.game.x6.sdk.bx.IRewardVideoAdListener;
import com.game.x6.sdk.plugin.BXMgr;
import com.game.x6.sdk.plugin.U8BX;
import com.game.x6.sdk.tobid.SplashAdActivity;
import com.game.x6.sdk.tobid.ToBidAdSDK;
import com.game.x6.sdk.tobid.ToBidFeedAdActivity;
import com.game.x6.sdk.tobid.ToBidSDKListener;
import com.u8.sdk.PayParams;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.XSDK;
import com.windmill.sdk.WindMillAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;
import static support.Support.await;
import static support.Support.recorder;

/**
 * The start: a game played over the U8 and x6 host stand-ins, under Robolectric. It does the hosts'
 * part and no more, and prints each result the hosts receive. It asserts nothing and is no test.
 * Run it with: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /**
     * Total results seen by every list resultsOf has made; awaitResults compares it with a running
     * total, never with a per-call count.
     */
    private int received = 0;

    /** Where the results of one call go: each is printed as it arrives. */
    private List<String> resultsOf(String call) {
        // An ArrayList whose single-argument add counts and prints each result before storing it;
        // ArrayList's other adding methods do not pass through this override.
        return new ArrayList<String>() {
            @Override
            public boolean add(String result) {
                // Counted before printing, so a thread waiting in awaitResults may move on before
                // the line appears.
                received++;
                System.out.println(call + " -> " + result);
                return super.add(result);
            }
        };
    }

    @Test
    public void play() throws Exception {
        // setup runs create, start and resume, giving a live Activity that serves as the SDK's
        // context and as the one whose started Intents are read back.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Started on the URL from the manifest meta-data XSDK_SERVER_URL, the same value
        // GlobalConfig later gives UserApi, so the SDK's requests reach this server.
        PlatformServer server = PlatformServer.start(GlobalConfig.getInstance().loadServerURL(game));
        // Registers the id and key that the XSDK params below pass at init. The config's keys are
        // the ones GlobalConfig's getters read: all three login switches on, plus the wx and tap
        // ids and the two protocol pages.
        server.addApp("1001", "demo-key", new JSONObject().put("normalLoginOpen", true).put("wxLoginOpen", true)
                .put("tapLoginOpen", true).put("wxAppID", "wx-demo").put("tapClientID", "tap-demo")
                .put("tapClientToken", "tap-demo-token").put("tapServerURL", "https://tap.example")
                .put("userProtocolURL", "https://platform.example/user")
                .put("privacyProtocolURL", "https://platform.example/privacy"));
        // The server is stopped even when a step throws.
        try {
            playU8(game, server);
            // Runs after the U8 phase, so its first wait is for the fifth result overall.
            playAds(game);
        } finally {
            server.stop();
        }
    }

    private void playU8(Activity game, PlatformServer server) throws Exception {
        System.out.println("== U8 host: XSDK");
        U8SDK.getInstance().init(game, 7, new SDKParams(Map.of("XSDK_APPID", "1001", "XSDK_APPKEY", "demo-key",
                "XSDK_ORIENTATION", "portrait")), recorder(U8SDK.IU8SDKListener.class, resultsOf("U8SDK")));
        // Waits for the first result before logging in, since XPlatform.login refuses with "sdk
        // not inited" until init has succeeded.
        awaitResults(1);

        XSDK.getInstance().login();
        // Robolectric records the login screen's Intent rather than launching it, so the activity
        // is built here by hand.
        Intent loginScreen = shadowOf(game).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginScreen).setup().get();
        ((CheckBox) login.findViewById(id(login, "ug_protocol_check"))).setChecked(true);
        login.findViewById(id(login, "ug_tap_login")).performClick();
        // Second result: the login's outcome.
        awaitResults(2);

        UserExtraData role = new UserExtraData();
        role.dataType = 3;
        role.roleID = "r-1";
        role.roleName = "Hero";
        role.roleLevel = "12";
        role.serverID = 5;
        role.serverName = "S5";
        XSDK.getInstance().submitExtraData(role);
        // XPlatform.submit only logs the server's answer and calls nothing back, so the wait is on
        // the server's record of the role data.
        await(() -> !server.getRoleData().isEmpty());
        System.out.println("server recorded role data: " + server.getRoleData().get(0));

        PayParams pay = new PayParams();
        pay.price = 6;
        pay.productId = "gem60";
        pay.productName = "60 gems";
        pay.orderID = "cp-order-1";
        pay.extension = "https://game.example/notify";
        XSDK.getInstance().pay(pay);
        // Third result. XPlatform.pay reports success only when the server marks the order paid;
        // the first order the server stored is printed next.
        awaitResults(3);
        System.out.println("server recorded order: " + server.getOrders().get(0));

        XSDK.getInstance().logout();
        // Fourth result: the logout.
        awaitResults(4);
    }

    private void playAds(Activity game) throws Exception {
        System.out.println("== x6 host: ToBid ads");
        // The ad params are set before the ToBid SDK is initialised.
        BXMgr.getInstance().setAdParams(new SDKParams(Map.of("TOBID_AD_APP_ID", "tobid-demo",
                "TOBID_AD_SPLASH_ORIENTATION", "portrait")));
        // The U8BX listener is set before initSDK, so either list can receive an init report, and
        // the fifth result may come from either one.
        U8BX.getInstance().setListener(recorder(U8BX.IBXInitListener.class, resultsOf("U8BX")));
        ToBidAdSDK.getInstance().initSDK(game, recorder(ToBidSDKListener.class, resultsOf("initSDK")));
        awaitResults(5);

        ToBidAdSDK.getInstance().showSplashAd(game, "splash-1",
                recorder(IAdListener.class, resultsOf("showSplashAd")));
        // The splash screen is built from its recorded Intent, as the login screen was.
        Robolectric.buildActivity(SplashAdActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        // Advances the paused main looper's clock by four seconds and runs every task posted for
        // that span, so timed splash work gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        ToBidAdSDK.getInstance().showBannerAd(game, "banner-1", Gravity.BOTTOM,
                recorder(IAdListener.class, resultsOf("showBannerAd")));
        // Runs the tasks already due on the main looper, so callbacks posted there are delivered
        // before the next ad call.
        shadowOf(Looper.getMainLooper()).idle();

        // Marks popup-a as having no fill, so the printed results show how the comma-separated id
        // list handles an empty first slot.
        WindMillAd.sharedAds().setNoFill("popup-a");
        ToBidAdSDK.getInstance().showPopupAdMulti(game, "popup-a,popup-b",
                recorder(IAdListener.class, resultsOf("showPopupAdMulti")));
        shadowOf(Looper.getMainLooper()).idle();

        ToBidAdSDK.getInstance().showRewardVideoAd(game, "reward-1", "gold", 10,
                recorder(IRewardVideoAdListener.class, resultsOf("showRewardVideoAd")));
        shadowOf(Looper.getMainLooper()).idle();

        // No listener is given here, so the outcome is read from the feed screen instead: its
        // Intent's adId, and whether its window is shown once the looper has idled.
        ToBidAdSDK.getInstance().loadNativeAd(game, "native-1", null);
        Intent feed = shadowOf(game).getNextStartedActivity();
        ToBidFeedAdActivity feedAd = Robolectric.buildActivity(ToBidFeedAdActivity.class, feed).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("native ad for " + feed.getStringExtra("adId") + " shows: "
                + feedAd.getWindow().getDecorView().isShown());

        ToBidAdSDK.getInstance().showVideoAd(game, "video-1",
                recorder(IAdListener.class, resultsOf("showVideoAd")));
        // Nothing waits after this call; this line prints right away.
        System.out.println("showVideoAd -> not supported by the ToBid plug-in, nothing is called back");
    }

    /**
     * count is a running total over every list, not a count for the call just made: after the
     * waits for 1 and 2, waiting for 3 means one new result.
     */
    private void awaitResults(int count) throws InterruptedException {
        await(() -> received >= count);
    }

    /**
     * Looks up a view id by name in the activity's package. getIdentifier gives 0 for an unknown
     * name, and findViewById then returns null.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
