/*
 * Plays a locally stored rewarded video full screen and reports its life cycle to a listener kept
 * in a static weak reference, which setListener must fill before the activity starts. onCreate
 * reads the reward name and amount from the intent, binds views by resource name and points the
 * VideoView at the downloaded file. Once the player is prepared, it sizes the video, starts
 * playback, starts a once-per-second countdown on the main-thread handler and schedules the skip
 * unlock. The countdown and completion paths share the rewarded flag, so onRewarded fires at most
 * once per activity instance, and onDestroy clears pending handler work before reporting onClosed.
 */
package com.renlavex.plugin.test.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.renlavex.core.common.log.Log;
import com.renlavex.core.plugin.reward.IRewardAdListener;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class RewardActivity extends Activity {
    /**
     * Delay in milliseconds, counted from the moment the player is prepared, before canSkip turns
     * true and the skip button fades in.
     */
    private static final int SKIP_DELAY = 10000; // 10秒后显示跳过按钮
    private VideoView videoView;
    private TextView btnSkip;
    private TextView tvCountdown;
    private View videoContainer;
    private ProgressBar loadingProgress;
    
    private Handler handler;
    /**
     * Gate for both the skip button and back press; only the delayed task posted after preparation
     * sets it.
     */
    private boolean canSkip = false;
    /**
     * Set once the player is prepared; onResume and onConfigurationChanged act only after that,
     * because before it there is no duration or size to use.
     */
    private boolean isVideoReady = false;
    /**
     * Length in milliseconds read at preparation; the countdown and the progress percentage are
     * both derived from it.
     */
    private int videoDuration = 0;
    private int videoWidth = 0;
    private int videoHeight = 0;

    /**
     * Guards against paying the reward twice, since both the countdown (at 35 seconds left) and
     * playback completion can grant it.
     */
    private boolean rewarded = false;
    private String rewardName = null;
    private int rewardNum = 0;


    /**
     * Weak so the activity does not keep the caller alive; every use checks both the reference and
     * its referent, so a missing or collected listener silently skips the callback.
     */
    public static WeakReference<IRewardAdListener> listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        int layoutID = com.renlavex.core.common.utils.ResourceUtils.getResourceID(this,"R.layout.vx_test_reward");
        setContentView(layoutID);
        // Both extras are passed unchanged to onRewarded; a missing amount defaults to 0 and a
        // missing name stays null.
        rewardName = getIntent().getStringExtra("rewardName");
        rewardNum = getIntent().getIntExtra("rewardNum", 0);
        // 添加全屏标志
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
            );

        initViews();
        // The handler is created after this call, but only the asynchronous prepared callback and
        // onResume use it, and both run after onCreate returns.
        setupVideo();
        
        // 初始化handler
        handler = new Handler(Looper.getMainLooper());
    }

    private void initViews() {
        videoView = (VideoView) com.renlavex.core.common.utils.ResourceUtils.getView(this, "R.id.vx_test_reward_video_view");
        btnSkip = (TextView) com.renlavex.core.common.utils.ResourceUtils.getView(this, "R.id.vx_test_btn_skip");
        tvCountdown = (TextView) com.renlavex.core.common.utils.ResourceUtils.getView(this, "R.id.vx_test_count_down");
        videoContainer = com.renlavex.core.common.utils.ResourceUtils.getView(this, "R.id.vx_test_reward_video_container");
        loadingProgress = (ProgressBar) com.renlavex.core.common.utils.ResourceUtils.getView(this, "R.id.vx_test_loading_progress");

        // 初始化时隐藏跳过按钮
        btnSkip.setVisibility(View.GONE);
        
        // Clicks before canSkip turns true are ignored; after that the activity finishes and the
        // listener gets onSkip, with no reward unless one was already granted.
        btnSkip.setOnClickListener(v -> {
            if (canSkip) {
                finish();
                if (listener != null && listener.get() != null)
                {
                    listener.get().onSkip();
                }
            }
        });
    }

    private void setupVideo() {
        try {
            // If external storage is unavailable, getExternalFilesDir returns null and toString
            // throws; the catch then logs, finishes and never wires the player callbacks.
            String videoPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/video";

            String fileName = videoPath + "/vx_test_reward_video.mp4";

            Log.d("velox", "begin to load local video. path:" + fileName);
            
            videoView.setVideoPath(fileName);
        } catch (Exception e) {
            Log.e("velox", "video ad load failed." + e.getMessage(), e);
            finish();
            return;
        }
        setupVideoCallbacks();
    }

    public static void setListener(IRewardAdListener listener) {
        RewardActivity.listener = new WeakReference<>(listener);
    }

    private void setupVideoCallbacks() {
        // Everything that needs the duration or dimensions waits for this callback, so the
        // countdown, skip timer and onShow all start here rather than in onCreate.
        videoView.setOnPreparedListener(mp -> {
            isVideoReady = true;
            loadingProgress.setVisibility(View.GONE);
            videoDuration = videoView.getDuration();
            
            // 设置视频不循环
            mp.setLooping(false);
            
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            
            // 调整视频显示尺寸
            adjustVideoSize();
            
            // 初始化倒计时显示
            updateCountdownText(videoDuration / 1000);
            
            videoView.start();
            
            // 开始倒计时更新
            handler.post(countdownRunnable);

            if (listener != null && listener.get() != null)
            {
                listener.get().onShow();
            }
            
            // 10秒后显示跳过按钮
            handler.postDelayed(() -> {
                // Posted on the same handler as the countdown, so removeCallbacksAndMessages in
                // onDestroy also cancels it if the activity closes within the delay.
                canSkip = true;
                showSkipButton();
            }, SKIP_DELAY);
        });

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("velox", "video ad clicked");

                if (listener != null && listener.get() != null  )
                {
                    listener.get().onClicked();
                }

                // Reports onClicked first, then opens a fixed web address in a new task; onPause
                // pauses playback when the browser covers the activity.
                Uri uri = Uri.parse("https://ads.example");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // Reports error code 2 to the listener and closes; returning true marks the error as
        // handled, so VideoView shows no error dialog of its own.
        videoView.setOnErrorListener((mp, what, extra) -> {
            loadingProgress.setVisibility(View.GONE);
            Log.e("velox", "video ad play failed");

            if (listener != null && listener.get() != null  )
            {
                listener.get().onFailed(2, "video ad show failed");
            }

            finish();
            return true;
        });

        videoView.setOnCompletionListener(mp -> {
            // Looping was turned off at preparation, so this branch runs on completion; the reward
            // is granted here only if the countdown has not already done so, and the activity
            // finishes either way.
            if (!mp.isLooping()) {
                if (!rewarded)
                {
                    rewarded = true;
                    if (listener != null && listener.get() != null)
                    {
                        listener.get().onRewarded(rewardName, rewardNum);
                    }
                    com.renlavex.core.common.utils.ResourceUtils.showTipStr(this, "奖励已发放");
                }

                finish();
            }


        });
    }

    /**
     * Re-posts itself every second while the video plays. Remaining time is truncated to whole
     * seconds: duration 30500 ms at position 10200 ms gives 20300 / 1000 = 20. A negative value
     * ends the chain.
     */
    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Rescheduling stops as soon as playback is not running. onResume posts this runnable
            // again when it restarts the video.
            if (videoView != null && videoView.isPlaying()) {
                int currentPosition = videoView.getCurrentPosition();
                int remainingSeconds = (videoDuration - currentPosition) / 1000;
                
                if (remainingSeconds >= 0) {
                    updateCountdownText(remainingSeconds);
                    // 每秒更新一次
                    handler.postDelayed(this, 1000); 
                }
            }
        }
    };

    private void updateCountdownText(int remainingSeconds) {
        // Returns early while finishing, so no text update or reward happens after finish.
        if (isFinishing() || tvCountdown == null) return;
        
        String timeText;
        // Splits whole seconds for display: 75 gives 1 and 15 and shows "1:15", while 42 has no
        // minutes and shows only seconds with the suffix.
        int minutes = remainingSeconds / 60;
        int seconds = remainingSeconds % 60;
        
        if (minutes > 0) {
            timeText = String.format(Locale.getDefault(), "%d:%02d", minutes, seconds);
        } else {
            timeText = String.format(Locale.getDefault(), "%d秒", seconds);
        }
        
        tvCountdown.setText(timeText);

        if (!rewarded)
        {
            // The reward is granted early once 35 seconds or less remain, so a video of 35 seconds
            // or shorter is rewarded on the first update from the prepared callback. With no
            // listener the flag stays false, and completion sets it and shows the tip instead.
            if (remainingSeconds <= 35 && listener != null && listener.get() != null)
            {
                rewarded = true;
                listener.get().onRewarded(rewardName, rewardNum);
                com.renlavex.core.common.utils.ResourceUtils.showTipStr(this, "奖励已发放");
            }
        }


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        // 当屏幕方向改变时，重新调整视频尺寸
        if (isVideoReady) {
            adjustVideoSize();
        }
    }
    
    private void adjustVideoSize() {
        // Both dimensions come from the prepared player; if either is 0 the layout is left
        // untouched, which also avoids dividing by zero.
        if (videoWidth == 0 || videoHeight == 0) return;
        
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        
        float videoRatio = (float) videoWidth / videoHeight;
        
        int orientation = getResources().getConfiguration().orientation;
        
        ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
        // The cast requires the container's parent to be a RelativeLayout, so that its params are
        // RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) params;
        
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏：优先按宽度适配
            int newWidth = screenWidth;
            // Fits the video inside the screen while keeping its ratio: on a 1080x2340 screen a
            // 1920x1080 video gives width 1080 and height 1080 / 1.777 = 607. Only a result taller
            // than the screen switches to fitting the height.
            int newHeight = (int)(newWidth / videoRatio);
            
            if (newHeight > screenHeight) {
                newHeight = screenHeight;
                newWidth = (int)(newHeight * videoRatio);
            }
            
            params.width = newWidth;
            params.height = newHeight;
            relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            // 横屏：铺满屏幕
            params.width = screenWidth;
            params.height = screenHeight;
            relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        
        videoContainer.setLayoutParams(params);
    }
    
    // 获取视频播放进度百分比
    private int getVideoProgress() {
        if (videoView != null && videoDuration > 0) {
            // Whole percentage, e.g. 15000 ms into a 60000 ms video gives 25; it is 0 until the
            // duration is known.
            return (int) (videoView.getCurrentPosition() * 100f / videoDuration);
        }
        return 0;
    }

    private void showSkipButton() {
        // The reveal runs from a delayed task, so it checks that the activity is not finishing
        // before showing the button.
        if (!isFinishing()) {
            btnSkip.setVisibility(View.VISIBLE);
            // 添加淡入动画
            btnSkip.setAlpha(0f);
            btnSkip.animate()
                .alpha(1f)
                .setDuration(300)
                .start();
        }
    }

    @Override
    public void onBackPressed() {
        // 在10秒前不允许返回
        if (canSkip) {
            // Once allowed, back closes through the default handling and reports onSkip, the same
            // as the skip button.
            super.onBackPressed();

            if (listener != null && listener.get() != null)
            {
                listener.get().onSkip();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 暂停视频
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 继续播放视频
        if (videoView != null && !videoView.isPlaying() && isVideoReady) {
            videoView.start();
            // Removing the callback first leaves a single countdown chain if resume happens while
            // one is still pending.
            handler.removeCallbacks(countdownRunnable);
            handler.post(countdownRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清理handler
        if (handler != null) {
            // A null token removes every pending task on this handler, including both the
            // countdown and the skip reveal.
            handler.removeCallbacksAndMessages(null);
        }

        if (listener != null && listener.get() != null)
        {
            // onClosed is reported on each destroy, whether the activity ended by completion,
            // skip, playback error or load failure.
            listener.get().onClosed();
        }
    }
}
