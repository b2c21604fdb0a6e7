package support;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.game.sdk.XPlatform;
import com.game.sdk.app.GlobalConfig;
import com.game.sdk.common.utils.GlobalTimer;
import com.game.sdk.service.login.taptap.TapLoginPlugin;
import com.game.sdk.service.login.weixin.WXLoginPlugin;
import com.game.sdk.ui.activities.LoginActivity;
import com.game.server.PlatformServer;
import com.taptap.sdk.TapLoginHelper;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.XSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;
import static support.Support.await;
import static support.Support.recorder;

/**
 * A game's activity, U8SDK's results in calls, and the platform's server stand-in, which knows app
 * 1001 (every login open, WeChat and TapTap ids set) and app 1002 (social logins open, no WeChat
 * app id, a TapTap client id without its token).
 */
public abstract class PlatformTestBase {

    protected final List<String> calls = new ArrayList<>();
    protected PlatformServer server;
    protected Activity game;

    @Before
    public void startServer() throws Exception {
        Support.reset(XPlatform.class, GlobalConfig.class, GlobalTimer.class, TapLoginPlugin.class,
                WXLoginPlugin.class, U8SDK.class, XSDK.class);
        TapLoginHelper.logout();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        server = PlatformServer.start(GlobalConfig.getInstance().loadServerURL(game));
        server.addApp("1001", "key", new JSONObject().put("normalLoginOpen", true).put("wxLoginOpen", true)
                .put("tapLoginOpen", true).put("wxAppID", "wx1").put("tapClientID", "tap1")
                .put("tapClientToken", "tapToken").put("userProtocolURL", "https://p.example/user")
                .put("privacyProtocolURL", "https://p.example/privacy"));
        server.addApp("1002", "key", new JSONObject().put("wxLoginOpen", true).put("tapLoginOpen", true)
                .put("tapClientID", "tap2"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The U8 host starts XSDK with the app's id and key; waits for the init result. */
    protected void initXSDK(String appID, String appKey) throws Exception {
        U8SDK.getInstance().init(game, 1, new SDKParams(Map.of("XSDK_APPID", appID, "XSDK_APPKEY", appKey)),
                recorder(U8SDK.IU8SDKListener.class, calls));
        await(() -> !calls.isEmpty());
    }

    /** XSDK.login, and the login screen that it opens. */
    protected LoginActivity openLogin() {
        XSDK.getInstance().login();
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /** Ticks the protocol box on the login screen and taps a login icon. */
    protected static void tapIcon(LoginActivity login, String icon) {
        ((CheckBox) view(login, "ug_protocol_check")).setChecked(true);
        view(login, icon).performClick();
    }

    protected static <T extends View> T view(Activity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    protected String string(String name) {
        return game.getString(game.getResources().getIdentifier(name, "string", game.getPackageName()));
    }
}
