/*
 * Robolectric tests of ToBidAdSDK that drive each ad type through the WindMillAd shared ads
 * object, whose setNoFill makes a given placement fail to load. Before each test, the ToBidAdSDK,
 * BXMgr, U8BX and WindMillAd singletons are reset. The ad params then receive an app id and a
 * landscape splash orientation, and U8BX's init listener records into calls. Every listener is a
 * recorder, so the assertions compare ordered strings of method names and arguments. Idling the
 * main looper runs the asynchronous init and the ad callbacks.
 */
package com.game.x6.sdk.tobid;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.game.x6.sdk.bx.IAdListener;
import com.game.x6.sdk.bx.IRewardVideoAdListener;
import com.game.x6.sdk.plugin.BXMgr;
import com.game.x6.sdk.plugin.U8BX;
import com.u8.sdk.SDKParams;
import com.windmill.sdk.WindMillAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Support.recorder;
import static support.Support.reset;

@RunWith(RobolectricTestRunner.class)
public class ToBidAdSDKTest {

    private final List<String> calls = new ArrayList<>();
    private Activity game;
    private ToBidAdSDK sdk;

    @Before
    public void setUp() throws Exception {
        // Resetting the singletons keeps init state and listeners from carrying over from one test
        // to the next.
        reset(ToBidAdSDK.class, BXMgr.class, U8BX.class, WindMillAd.class);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        params("tobid-app");
        // When initSDK gets no ToBidSDKListener, init results go to this U8BX listener, as the
        // second test checks.
        U8BX.getInstance().setListener(recorder(U8BX.IBXInitListener.class, calls));
        sdk = ToBidAdSDK.getInstance();
    }

    private static void params(String appId) {
        BXMgr.getInstance().setAdParams(new SDKParams(Map.of("TOBID_AD_APP_ID", appId,
                "TOBID_AD_SPLASH_ORIENTATION", "landscape")));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private IAdListener adListener() {
        return recorder(IAdListener.class, calls);
    }

    /**
     * Initialises without a listener, idles until init finishes, then clears calls so each ad test
     * sees only ad events.
     */
    private void init() {
        sdk.initSDK(game, null);
        idle();
        calls.clear();
    }

    @Test
    public void initReportsToItsListenerOnceAndAgainIsRefused() {
        // Two inits run before any idling. The second is refused at once with onInitFailed while
        // the first is still running, and the first one's success arrives only after idling.
        sdk.initSDK(game, recorder(ToBidSDKListener.class, calls));
        sdk.initSDK(game, recorder(ToBidSDKListener.class, calls));
        idle();
        assertEquals(List.of("onInitFailed", "onInitSuccess"), calls);
        assertTrue(sdk.isInited());
        assertEquals("landscape", sdk.getSplashOrientation());
        // Once init has succeeded, a further init is refused as well.
        sdk.initSDK(game, recorder(ToBidSDKListener.class, calls));
        assertEquals(List.of("onInitFailed", "onInitSuccess", "onInitFailed"), calls);
    }

    @Test
    public void initWithoutAListenerReportsToU8BXAndFailsForAnEmptyAppId() throws Exception {
        sdk.initSDK(game, null);
        idle();
        assertEquals(List.of("onInitSuccess"), calls);

        // With an empty app id the failure reason goes to U8BX's listener. Index 1 is used because
        // index 0 holds the earlier success. A later init with a listener also fails, and the SDK
        // stays uninitialised.
        reset(ToBidAdSDK.class);
        params("");
        ToBidAdSDK.getInstance().initSDK(game, null);
        idle();
        assertEquals("onInitFailed:app id is empty", calls.get(1));
        ToBidAdSDK.getInstance().initSDK(game, recorder(ToBidSDKListener.class, calls));
        idle();
        assertEquals("onInitFailed", calls.get(2));
        assertFalse(ToBidAdSDK.getInstance().isInited());
    }

    @Test
    public void splashLoadsShowsAndClosesInItsOwnActivity() {
        init();
        // The splash runs in its own activity, so the test takes the started intent and builds
        // SplashAdActivity from it; the "landscape" param gives sensor landscape.
        sdk.showSplashAd(game, "splash-1", adListener());
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals("splash-1", intent.getStringExtra("codeID"));
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, splash.getRequestedOrientation());
        idle();
        ViewGroup container = splash.findViewById(com.renlavex.core.R.id.vx_core_layout_splash_container);
        // Clicking the ad view in the container records onClicked. Three more seconds of looper
        // time bring the close, after which the activity is finishing.
        container.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("onLoaded", "onShow", "onClicked", "onClosed"), calls);
        assertTrue(splash.isFinishing());

        calls.clear();
        // A no-fill placement records only onFailed with code 56, and the splash activity ends.
        WindMillAd.sharedAds().setNoFill("splash-none");
        sdk.showSplashAd(game, "splash-none", adListener());
        SplashAdActivity failed = Robolectric.buildActivity(SplashAdActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(List.of("onFailed:56,no fill for splash-none"), calls);
        assertTrue(failed.isFinishing());
    }

    @Test
    public void splashAskedForDuringInitStartsOnceInitSucceeds() {
        // showSplashAd called while init is still running starts nothing; the splash activity
        // starts only after idling lets init succeed.
        sdk.initSDK(game, null);
        sdk.showSplashAd(game, "splash-1", adListener());
        assertNull(shadowOf(game).getNextStartedActivity());
        idle();
        assertEquals("splash-1", shadowOf(game).getNextStartedActivity().getStringExtra("codeID"));
    }

    @Test
    public void bannerShowsInAContainerThatANewBannerReplacesAndCloseRemoves() {
        init();
        // Each banner show adds a container as the last child of the activity's content view.
        ViewGroup content = game.findViewById(android.R.id.content);
        sdk.showBannerAd(game, "banner-1", Gravity.BOTTOM, adListener());
        idle();
        ViewGroup first = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        first.getChildAt(0).performClick();
        assertEquals(List.of("onLoaded", "onShow", "onClicked"), calls);

        // A second show empties the first container and fills a new one. Closing detaches that
        // container, and a second close with nothing shown must not throw.
        sdk.showBannerAd(game, "banner-2", Gravity.TOP, adListener());
        idle();
        ViewGroup second = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(0, first.getChildCount());
        assertEquals(1, second.getChildCount());

        sdk.closeBannerAd(game);
        assertNull(second.getParent());
        sdk.closeBannerAd(game);

        calls.clear();
        // A banner load failure reports code 57 with a fixed message rather than the ad SDK's
        // text.
        WindMillAd.sharedAds().setNoFill("banner-none");
        sdk.showBannerAd(game, "banner-none", Gravity.BOTTOM, adListener());
        idle();
        assertEquals(List.of("onFailed:57,ad load failed"), calls);
    }

    @Test
    public void popupShowsOneIdOrFallsBackThroughSeveral() {
        init();
        // A popup with a single id records onLoaded and then onClosed.
        sdk.showPopupAdOne(game, "popup-1", adListener());
        idle();
        assertEquals(List.of("onLoaded", "onClosed"), calls);

        calls.clear();
        // The multi form takes a comma-separated list, spaces allowed, and tries the ids in order.
        // popup-a has no fill, so popup-b shows, and popup-a's failure is never reported.
        WindMillAd.sharedAds().setNoFill("popup-a");
        WindMillAd.sharedAds().setNoFill("popup-c");
        sdk.showPopupAdMulti(game, "popup-a, popup-b", adListener());
        // A second multi call made before idling records into its own list and adds nothing to
        // calls.
        sdk.showPopupAdMulti(game, "popup-x,popup-y", recorder(IAdListener.class, new ArrayList<>()));
        idle();
        assertEquals(List.of("onLoaded", "onClosed"), calls);

        calls.clear();
        // When every entry fails, the empty one included, only the last id's failure reaches the
        // listener.
        sdk.showPopupAdMulti(game, "popup-a,,popup-c", adListener());
        idle();
        assertEquals(List.of("onFailed:56,no fill for popup-c"), calls);

        calls.clear();
        // A list holding one failing id reports that failure.
        sdk.showPopupAdMulti(game, "popup-c", adListener());
        idle();
        assertEquals(List.of("onFailed:56,no fill for popup-c"), calls);
    }

    @Test
    public void rewardVideoPlaysAndRewardsTheCallersItem() {
        init();
        IRewardVideoAdListener listener = recorder(IRewardVideoAdListener.class, calls);
        // The reward name and count come from the caller, so onReward carries gold and 5.
        sdk.showRewardVideoAd(game, "reward-1", "gold", 5, listener);
        idle();
        assertEquals(List.of("onShow", "onReward:gold,5", "onClosed"), calls);

        calls.clear();
        // Rewarded ids fall back the same way popups do: reward-a's no-fill is not reported, and
        // reward-b plays.
        WindMillAd.sharedAds().setNoFill("reward-a");
        sdk.showRewardVideoAd(game, "reward-a,reward-b", "gem", 2, listener);
        idle();
        assertEquals(List.of("onShow", "onReward:gem,2", "onClosed"), calls);

        calls.clear();
        sdk.showRewardVideoAd(game, "reward-a", "gem", 2, listener);
        idle();
        assertEquals(List.of("onFailed:56,no fill for reward-a"), calls);

        calls.clear();
        List<String> second = new ArrayList<>();
        // Two rewarded shows started before idling each keep their own listener, reward name and
        // count.
        sdk.showRewardVideoAd(game, "reward-1", "gold", 5, listener);
        sdk.showRewardVideoAd(game, "reward-2", "gem", 2, recorder(IRewardVideoAdListener.class, second));
        idle();
        assertEquals(List.of("onShow", "onReward:gold,5", "onClosed"), calls);
        assertEquals(List.of("onShow", "onReward:gem,2", "onClosed"), second);
    }

    @Test
    public void nativeAdShowsInItsActivityUntilClosed() {
        init();
        // loadNativeAd with a null listener starts ToBidFeedAdActivity with the id in the "adId"
        // extra.
        sdk.loadNativeAd(game, "native-1", null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals("native-1", intent.getStringExtra("adId"));
        ToBidFeedAdActivity feed = Robolectric.buildActivity(ToBidFeedAdActivity.class, intent).setup().get();
        idle();
        LinearLayout ad = (LinearLayout) ((ViewGroup) feed.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // Clicking the ad view's second child closes the ad, and the feed activity finishes.
        ad.getChildAt(1).performClick();
        assertTrue(feed.isFinishing());

        // A no-fill native ad finishes its activity as well.
        WindMillAd.sharedAds().setNoFill("native-none");
        sdk.loadNativeAd(game, "native-none", null);
        ToBidFeedAdActivity failed = Robolectric.buildActivity(ToBidFeedAdActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        idle();
        assertTrue(failed.isFinishing());
    }

    @Test
    public void videoAdIsNotSupported() {
        // showVideoAd calls no listener method, even without init; it only logs "Not support"
        // under ToBidAdSDK.TAG.
        sdk.showVideoAd(game, "video-1", adListener());
        idle();
        assertTrue(calls.isEmpty());
        assertTrue(ShadowLog.getLogsForTag(ToBidAdSDK.TAG).stream().anyMatch(log -> log.msg.equals("Not support")));
    }
}
