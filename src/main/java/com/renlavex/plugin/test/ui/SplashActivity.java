/*
 * Shows a full-screen static splash ad image that pulses gently, with a close button as the only
 * exit because back is ignored. onCreate inflates the layout by resource name, binds the image and
 * close views and picks the portrait or landscape drawable. It then sizes the image to fit the
 * screen from that drawable's ratio and starts the pulse. The listener, set beforehand through
 * setListener as a static weak reference, gets onShow on each onStart, onClicked before the ad
 * address opens, and onClosed when the activity is destroyed.
 */
package com.renlavex.plugin.test.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.renlavex.core.plugin.splash.ISplashAdListener;

import java.lang.ref.WeakReference;

public class SplashActivity extends Activity {
    private ImageView adImage;
    private ImageView btnClose;
    private final float SCREEN_MARGIN_RATIO = 0.05f;

    /**
     * Kept so onDestroy can cancel the endlessly repeating animation.
     */
    private ValueAnimator breathingAnimator;

    /**
     * Weak so the activity does not keep the caller alive; a null reference or a collected
     * listener means callbacks are skipped.
     */
    public static WeakReference<ISplashAdListener> listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutID = com.renlavex.core.common.utils.ResourceUtils.getResourceID(this,"R.layout.vx_test_splash");
        setContentView(layoutID);

        // Set fullscreen flags
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        initViews();
        // Sizing must follow initViews because it reads the drawable that initViews sets on the
        // image.
        setupAdImage();
        startBreathingAnimation();
    }

    public static void setListener(ISplashAdListener listener) {
        SplashActivity.listener = new WeakReference<>(listener);
    }

    private void initViews() {
        adImage = (ImageView) com.renlavex.core.common.utils.ResourceUtils.getView(this, "R.id.vx_test_splash_image");
        btnClose = (ImageView) com.renlavex.core.common.utils.ResourceUtils.getView(this, "R.id.vx_test_splash_close");

        // Finishing leads to onDestroy and so to onClosed; this button is the only way the user
        // can close the splash.
        btnClose.setOnClickListener(v -> finish());

        adImage.setOnClickListener(view -> {
            if (listener != null && listener.get() != null  )
            {
                listener.get().onClicked();
            }

            // Opens a fixed web address in a new task after reporting the click; the splash stays
            // open behind it.
            Uri uri = Uri.parse("https://ads.example");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });

        // Load the image based on orientation
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            adImage.setImageResource(com.renlavex.core.common.utils.ResourceUtils.getResourceID(this, "R.drawable.vx_test_splash_portrait"));
        } else {
            adImage.setImageResource(com.renlavex.core.common.utils.ResourceUtils.getResourceID(this, "R.drawable.vx_test_splash_landscape"));
        }
    }

    /**
     * Fits the image inside the screen while keeping its aspect ratio. It starts from the side
     * suggested by the image and screen shapes, then refits to the other side if that overflows.
     */
    private void setupAdImage() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        // Target dimensions cover the whole screen
        int targetWidth = screenWidth;
        int targetHeight = screenHeight;

        Drawable drawable = adImage.getDrawable();
        // Without a drawable there is no ratio, so the view's params are set to full screen in
        // place, without calling setLayoutParams.
        if (drawable == null) {
            adImage.getLayoutParams().width = targetWidth;
            adImage.getLayoutParams().height = targetHeight;
            return;
        }

        // Width over height, so a value above 1 means a landscape image.
        float imageRatio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();

        int width, height;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait mode, prioritize filling width
            if (imageRatio > 1) {  // Landscape image in portrait screen
                // On a 1080x1920 portrait screen, a 1920x1080 image gives width 1080 and height
                // 1080 / 1.777 = 607, well under 1920.
                width = targetWidth;
                height = (int) (width / imageRatio);
                // If adjusted height is greater than target height, adjust accordingly
                if (height > targetHeight) {
                    height = targetHeight;
                    width = (int) (height * imageRatio);
                }
            } else {  // Portrait image in portrait screen
                // A 1080x1920 image on a 1200x1920 screen keeps height 1920 and width 1920 *
                // 0.5625 = 1080, which fits, so no refit happens.
                height = targetHeight;
                width = (int) (height * imageRatio);
                // If adjusted width is greater than target width, adjust accordingly
                if (width > targetWidth) {
                    width = targetWidth;
                    height = (int) (width / imageRatio);
                }
            }
        } else {
            if (imageRatio > 1) {  // Landscape image in landscape screen
                height = targetHeight;
                width = (int) (height * imageRatio);
                // If adjusted width is greater than target width, adjust accordingly
                if (width > targetWidth) {
                    width = targetWidth;
                    height = (int) (width / imageRatio);
                }
            } else {  // Portrait image in landscape screen
                width = targetWidth;
                height = (int) (width / imageRatio);
                // If adjusted height is greater than target height, adjust accordingly
                if (height > targetHeight) {
                    height = targetHeight;
                    width = (int) (height * imageRatio);
                }
            }
        }

        ViewGroup.LayoutParams params = adImage.getLayoutParams();
        params.width = width;
        params.height = height;
        adImage.setLayoutParams(params);

        // FIT_CENTER keeps the image's ratio inside the computed box, so truncation in the integer
        // sizes does not distort it.
        adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    private void startBreathingAnimation() {
        // Scales between 1.0 and 1.1; each half-cycle lasts 1500 ms and reverses endlessly, so one
        // full pulse takes 3 seconds.
        breathingAnimator = ValueAnimator.ofFloat(1f, 1.1f);
        breathingAnimator.setDuration(1500);
        breathingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        breathingAnimator.setRepeatMode(ValueAnimator.REVERSE);
        breathingAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        breathingAnimator.addUpdateListener(animation -> {
            float scale = (float) animation.getAnimatedValue();
            // Scaling changes only the drawing, not the laid-out size, so the pulse can draw up to
            // 10% beyond the fitted bounds.
            adImage.setScaleX(scale);
            adImage.setScaleY(scale);
        });

        breathingAnimator.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reload the orientation's image and reapply its sizing when orientation changes
        initViews();
        // initViews runs first so the new orientation's drawable is in place before it is resized;
        // it also reattaches both click listeners.
        setupAdImage();
    }

    @Override
    public void onBackPressed() {
        // Disable back button during splash
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (breathingAnimator != null) {
            // Cancelling stops further update callbacks that would keep scaling the image after
            // destroy.
            breathingAnimator.cancel();
            breathingAnimator = null;
        }

        if (listener != null && listener.get() != null)
        {
            listener.get().onClosed();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        if (listener != null && listener.get() != null)
        {
            // onShow fires on every onStart, so returning to the splash from the opened browser
            // reports it again.
            listener.get().onShow();
        }

    }


}
