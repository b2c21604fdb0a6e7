/*
 * Robolectric tests of the renlavex core and its test plug-in. They cover the splash host
 * activity, the floating icon service, the test splash activity and the rewarded video activity.
 * The FloatWindowService singleton is reset before each test. The splash and reward listeners
 * record into calls, so each test checks the exact order of ad events. Time-based behaviour, such
 * as the icon's snap to the edge and the reward countdown, is driven by moving the main looper's
 * clock forward.
 */
package com.renlavex;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.renlavex.core.common.activity.CommonSplashActivity;
import com.renlavex.core.common.floatview.FloatWindowService;
import com.renlavex.core.plugin.reward.IRewardAdListener;
import com.renlavex.core.plugin.splash.ISplashAdListener;
import com.renlavex.plugin.test.R;
import com.renlavex.plugin.test.ui.RewardActivity;
import com.renlavex.plugin.test.ui.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Support.recorder;

@RunWith(RobolectricTestRunner.class)
public class RenlavexTest {

    private final List<String> calls = new ArrayList<>();
    private ISplashAdListener splashListener;
    private IRewardAdListener rewardListener;

    @Before
    public void setUp() throws Exception {
        support.Support.reset(FloatWindowService.class);
        splashListener = recorder(ISplashAdListener.class, calls);
        rewardListener = recorder(IRewardAdListener.class, calls);
    }

    /**
     * Moves the main looper forward by milliseconds, running whichever delayed snaps and countdown
     * ticks fall in that span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void splashHostIsFullScreenSwallowsBackAndFinishesOnlyInTheForeground() {
        ActivityController<TestSplash> controller = Robolectric.buildActivity(TestSplash.class).setup();
        TestSplash splash = controller.get();
        // The host lays out the splash container before it calls showSplashView, so the subclass
        // receives a non-null container.
        assertNotNull(splash.findViewById(com.renlavex.core.R.id.vx_core_layout_splash_container));
        assertTrue(splash.shownIn != null);
        // The host window is full screen, and onKeyDown returns true for back, so back is
        // swallowed and does not leave the splash.
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // next() called while stopped does not finish the activity; the finish waits until the
        // activity restarts.
        controller.pause().stop();
        splash.end();
        assertFalse(splash.isFinishing());
        controller.restart();
        assertTrue(splash.isFinishing());

        // In the foreground, next() finishes the activity at once.
        TestSplash other = Robolectric.buildActivity(TestSplash.class).setup().get();
        other.end();
        assertTrue(other.isFinishing());
    }

    /** A splash ad as the ad plug-ins write them: it shows into the container and ends with next(). */
    public static class TestSplash extends CommonSplashActivity {
        /**
         * Holds the container passed to showSplashView so that the test can check it.
         */
        View shownIn;

        @Override
        protected void showSplashView() {
            shownIn = container;
        }

        /**
         * Lets the test call the protected next().
         */
        void end() {
            next();
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void floatingIconShowsAtItsDpPositionAnswersTapsDragsAndHalfHidesNearTheLeftEdge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatWindowService service = FloatWindowService.getInstance();
        service.setListener(() -> calls.add("clicked"));
        // The position is given in dp: 20 dp at xhdpi's density of 2 gives x = 40 px. A y of 0
        // ends up at a tenth of the screen height, per the assertion below.
        service.showFloatView(activity, 20, 0);

        // The float view is the last view added to the window manager, and its layout params are
        // the live object that the service updates while the icon is dragged.
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Activity.WINDOW_SERVICE));
        List<View> views = new ArrayList<>(wm.getViews());
        View floatView = views.get(views.size() - 1);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) floatView.getLayoutParams();
        assertEquals(40, lp.x);
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels / 10, lp.y);

        ImageView icon = floatView.findViewById(com.renlavex.core.R.id.vx_core_floating_icon);
        // A one-pixel move still counts as a tap: the listener fires, and x follows the finger
        // from 40 to 41.
        touch(icon, MotionEvent.ACTION_DOWN, 100, 100);
        touch(icon, MotionEvent.ACTION_MOVE, 101, 101);
        touch(icon, MotionEvent.ACTION_UP, 101, 101);
        assertEquals(Collections.singletonList("clicked"), calls);
        assertEquals(41, lp.x);

        // A move of 3 by 4 pixels is a drag: there is no listener call, and x follows the finger
        // from 41 to 44.
        touch(icon, MotionEvent.ACTION_DOWN, 100, 100);
        touch(icon, MotionEvent.ACTION_MOVE, 103, 104);
        touch(icon, MotionEvent.ACTION_UP, 103, 104);
        assertEquals(1, calls.size());
        assertEquals(44, lp.x);
        View parent = floatView.findViewById(com.renlavex.core.R.id.vx_core_float_parent);
        // One second after release, the icon near the left edge snaps to x = 0, and its parent
        // gets a -50 px left margin that hides half of it.
        idle(1000);
        assertEquals(0, lp.x);
        assertEquals(-50, ((RelativeLayout.LayoutParams) parent.getLayoutParams()).leftMargin);

        // Touching the icon restores the margin to 0. Dragging 200 px right and releasing leaves x
        // at 0 + 200 = 200 after the delay, too far from the edge to hide.
        touch(icon, MotionEvent.ACTION_DOWN, 0, 100);
        assertEquals(0, ((RelativeLayout.LayoutParams) parent.getLayoutParams()).leftMargin);
        touch(icon, MotionEvent.ACTION_MOVE, 200, 100);
        touch(icon, MotionEvent.ACTION_UP, 200, 100);
        idle(1000);
        assertEquals(200, lp.x);

        // hideFloatView removes the view from the window manager once the looper runs its pending
        // work.
        service.hideFloatView();
        idle(0);
        assertFalse(wm.getViews().contains(floatView));
    }

    private static void touch(View view, int action, float x, float y) {
        // Builds a one-pointer event at the given coordinates and dispatches it straight to the
        // view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void testSplashFitsItsImageToTheScreenAndReportsClickAndClose() {
        SplashActivity.setListener(splashListener);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        ImageView image = splash.findViewById(R.id.vx_test_splash_image);
        // In portrait the splash loads its portrait drawable and must fit the screen at 180:320.
        assertEquals(R.drawable.vx_test_splash_portrait, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertFitsTheScreen(image, 180f / 320f);

        // Clicking the image starts an ACTION_VIEW intent, and the close button finishes the
        // splash. The event order is checked only after the activity is destroyed.
        image.performClick();
        Intent browser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        splash.findViewById(R.id.vx_test_splash_close).performClick();
        assertTrue(splash.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(List.of("onShow", "onClicked", "onClosed"), calls);
    }

    @Test
    @Config(qualifiers = "land")
    public void testSplashTakesTheLandscapeImageInLandscape() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The land qualifier switches the configuration to landscape, so the splash picks the
        // landscape drawable with the inverse ratio of 320:180.
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, splash.getResources().getConfiguration().orientation);
        ImageView image = splash.findViewById(R.id.vx_test_splash_image);
        assertEquals(R.drawable.vx_test_splash_landscape, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertFitsTheScreen(image, 320f / 180f);
    }

    /** The image keeps its ratio, stays on the screen and fills it one way. */
    private static void assertFitsTheScreen(ImageView image, float ratio) {
        // Fitting means both sides fit within the screen and one side equals it. The ratio must
        // match within 0.01: for example, 720 by 1280 gives 0.5625, which is 180/320.
        int screenW = image.getResources().getDisplayMetrics().widthPixels;
        int screenH = image.getResources().getDisplayMetrics().heightPixels;
        int w = image.getLayoutParams().width;
        int h = image.getLayoutParams().height;
        assertTrue(w <= screenW && h <= screenH && (w == screenW || h == screenH));
        assertEquals(ratio, (float) w / h, 0.01f);
    }

    /**
     * Sets the static listener, then starts the reward activity with "gold" and 5 as the reward
     * extras.
     */
    private ActivityController<RewardActivity> startReward() {
        RewardActivity.setListener(rewardListener);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardActivity.class)
                .putExtra("rewardName", "gold").putExtra("rewardNum", 5);
        return Robolectric.buildActivity(RewardActivity.class, intent).setup();
    }

    /**
     * Sets the video's duration and fires its prepared listener by hand. That is the point at
     * which the activity reports onShow and fills in the countdown.
     */
    private static ShadowVideoView prepare(RewardActivity reward, int durationMs) {
        ShadowVideoView video = shadowOf((VideoView) reward.findViewById(R.id.vx_test_reward_video_view));
        video.setDuration(durationMs);
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        return video;
    }

    @Test
    public void rewardVideoCountsDownLetsSkipAfterTenSecondsAndRewardsOnce() {
        ActivityController<RewardActivity> controller = startReward();
        RewardActivity reward = controller.get();
        TextView countDown = reward.findViewById(R.id.vx_test_count_down);
        TextView skip = reward.findViewById(R.id.vx_test_btn_skip);
        VideoView videoView = reward.findViewById(R.id.vx_test_reward_video_view);
        ShadowVideoView video = shadowOf(videoView);
        assertTrue(video.getVideoPath().endsWith("/video/vx_test_reward_video.mp4"));
        // A 75-second video shows its remaining time as minutes and seconds, 1:15, and onShow is
        // recorded when the video is prepared.
        prepare(reward, 75000);
        assertEquals("1:15", countDown.getText().toString());
        assertEquals(List.of("onShow"), calls);

        // During the first ten seconds, skip and back do nothing, and the skip button stays
        // hidden.
        skip.performClick();
        reward.onBackPressed();
        idle(9000);
        assertFalse(reward.isFinishing());
        assertEquals(View.GONE, skip.getVisibility());

        // After seeking to 33 s and one tick, the countdown reads 42 seconds (75 − 33), now in
        // seconds only, and skip appears.
        videoView.seekTo(33000);
        idle(1000);
        assertEquals("42秒", countDown.getText().toString());
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(List.of("onShow"), calls);

        // Pausing and resuming keeps the state. After a seek to 40 s and one tick, the single
        // onRewarded arrives with the extras' "gold" and 5.
        controller.pause();
        idle(1000);
        controller.resume();
        videoView.seekTo(40000);
        idle(1000);
        assertEquals(List.of("onShow", "onRewarded:gold,5"), calls);

        // Completion finishes the activity. After destroy, onClosed follows, and the reward is not
        // repeated.
        video.getOnCompletionListener().onCompletion(new MediaPlayer());
        assertTrue(reward.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(List.of("onShow", "onRewarded:gold,5", "onClosed"), calls);
    }

    @Test
    public void rewardVideoSkippedAfterTenSecondsOrFailingGivesNoReward() {
        ActivityController<RewardActivity> controller = startReward();
        prepare(controller.get(), 60000);
        // After ten seconds, back counts as a skip: no reward, then onSkip and onClosed.
        idle(10000);
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertEquals(List.of("onShow", "onSkip", "onClosed"), calls);

        calls.clear();
        ActivityController<RewardActivity> skipped = startReward();
        prepare(skipped.get(), 60000);
        idle(10000);
        // The skip button after ten seconds gives the same onSkip and onClosed with no reward.
        skipped.get().findViewById(R.id.vx_test_btn_skip).performClick();
        assertTrue(skipped.get().isFinishing());
        skipped.pause().stop().destroy();
        assertEquals(List.of("onShow", "onSkip", "onClosed"), calls);

        calls.clear();
        ActivityController<RewardActivity> failing = startReward();
        ShadowVideoView video = shadowOf((VideoView) failing.get().findViewById(R.id.vx_test_reward_video_view));
        // A playback error before the video is prepared reports code 2 with a fixed message and
        // finishes the activity. There is no onShow, because the video never prepared, and
        // onClosed follows.
        video.getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertTrue(failing.get().isFinishing());
        failing.pause().stop().destroy();
        assertEquals(List.of("onFailed:2,video ad show failed", "onClosed"), calls);
    }
}
