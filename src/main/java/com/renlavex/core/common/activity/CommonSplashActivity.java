/*
 * Shows a full-screen splash screen that hides the system bars, can inflate an empty container
 * layout, and calls show during creation. Subclasses place the ad by overriding show,
 * showSplashView, isUseContainer and autoShowOnCreate. When the ad ends, next closes the activity.
 * If the activity has been stopped, next only records a pending finish, and onRestart carries it
 * out once the user returns. A listener registered through the static setListener is held weakly
 * and dropped in onDestroy.
 */
package com.renlavex.core.common.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.renlavex.core.common.log.Log;
import com.renlavex.core.common.utils.ResourceUtils;
import com.renlavex.core.plugin.splash.ISplashAdListener;

import java.lang.ref.WeakReference;

public class CommonSplashActivity extends Activity {
    /**
     * Static and weak so a caller can register before the activity starts without the activity
     * keeping the listener alive. onDestroy clears it, so it has to be set again for each splash.
     */
    public static WeakReference<ISplashAdListener> listener;
    protected FrameLayout container;

    /**
     * Set in onStop and cleared in onRestart. While it is true, next defers finishing instead of
     * closing a stopped activity.
     */
    private boolean hasPaused = false;

    /** Set when next skips the finish in the background; onRestart then finishes. */
    private boolean nextPending = false;

    protected boolean autoShowOnCreate() {
        return true;
    }

    /**
     * On API 28 and later this lets content extend into the short-edge cutout area and hides the
     * navigation bar. Whenever the system bars reappear, the listener re-applies a sticky
     * immersive set of flags so they hide again.
     */
    private void ajustCutouts() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= 28) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(lp);
        final View decorView = getWindow().getDecorView();

        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }
        });
    }

    /**
     * Used below API 28, where cutout mode is not available. It starts with only the navigation
     * bar hidden and applies the same immersive flags on each visibility change.
     */
    private void hideBarNormal() {
        final View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }
        });
    }

    protected boolean isUseContainer() {
        return true;
    }

    protected void next() {
        Log.d("velox", "curr splash ad end. begin to next...");

        try {
            // Does nothing once the activity is already closing, so a late call from an ad
            // callback has no effect.
            if (!isFinishing() && !isDestroyed()) {
                if (!hasPaused) {
                    finish();
                } else {
                    nextPending = true;
                }
            }
        } catch (Exception ex) {
            Log.e(ex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window win = getWindow();
        // requestFeature has to run before setContentView below, or the framework throws.
        win.requestFeature(Window.FEATURE_NO_TITLE);
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= 28) {
            ajustCutouts();
        } else {
            hideBarNormal();
        }

        if (isUseContainer()) {
            // 设置成空布局
            setContentView(ResourceUtils.getResourceID(this, "R.layout.vx_core_common_splash_layout"));

            // Stays null when isUseContainer returns false, because the lookup is skipped.
            // Subclasses that override it must not rely on container.
            container = (FrameLayout) ResourceUtils.getView(this, "R.id.vx_core_layout_splash_container");
        }

        if (autoShowOnCreate()) {
            show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        listener = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back and home, so these keys cannot leave the splash. Other keys
        // go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Cleared before next so the stop flag does not block the pending finish. Without one, the
        // splash goes on.
        hasPaused = false;
        if (nextPending) {
            next();
        }
    }

    @Override
    protected void onStop() {
        hasPaused = true;
        super.onStop();
    }

    public static void setListener(ISplashAdListener ls) {
        listener = new WeakReference<>(ls);
    }

    protected void show() {
        showSplashView();
    }

    protected void showSplashView() {
        Log.d("velox", "begin to show splash ad...");
    }
}
