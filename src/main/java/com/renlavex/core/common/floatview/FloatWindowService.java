/*
 * Shows a draggable floating icon over an activity as an attached panel window and reports taps to
 * a single listener. showFloatView stores the requested position and tears down any existing icon
 * through doDestroy. createFloatView then inflates the layout, wires the touch handler and adds
 * the view to the window manager. Dragging moves the window by the finger's delta; one second
 * after a drag ends, the icon docks half hidden at the left edge if it sits near it, while a plain
 * tap calls onViewClicked. hideFloatView removes the view on the UI thread of the last activity
 * given.
 */
package com.renlavex.core.common.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renlavex.core.common.utils.DimenUtils;
import com.renlavex.core.common.utils.FVUtils;
import com.renlavex.core.common.utils.ResourceUtils;

/**
 * float window
 * show float button in screen
 */

public class FloatWindowService {
    /**
     * Created lazily by getInstance and shared by all callers, so the view state below is global
     * to the app.
     */
    private static FloatWindowService instance;
    /**
     * Image alpha while idle. Full opacity (255) is used only while dragging.
     */
    private static final int ALPHA_NORMAL = 200;
    private static final int ALPHA_LIGHT = 255;
    private boolean isMoving = false;
    /**
     * While true, move events are refused so the icon stays put.
     */
    private boolean isOpenBigView = false;
    private Activity context;
    private IFloatingViewListener listener;
    /**
     * Requested position in dp, converted to pixels when the window is created. Zero or a negative
     * value selects the default.
     */
    private int posX;
    private int posY;

    private WindowManager wm;
    private WindowManager.LayoutParams layoutParams;

    private RelativeLayout floatView;
    private RelativeLayout parentView;
    private ImageView btnFloatView;

    private FloatWindowService() {
    }

    public static FloatWindowService getInstance() {
        if (instance == null) {
            instance = new FloatWindowService();
        }
        return instance;
    }

    /**
     * Each piece is built only if its field is null, so after doDestroy clears them everything is
     * rebuilt. The view is added only when layoutParams is null, which keeps the same view from
     * being added twice.
     */
    private void createFloatView(Activity context) {
        Log.d("U8SDK", "createFloatView called");

        this.context = context;

        if (floatView == null) {
            int layoutView = ResourceUtils.getResourceID(context.getApplicationContext(), "R.layout.vx_core_floating_icon_view");
            floatView = (RelativeLayout) View.inflate(context.getApplicationContext(), layoutView, null);
        }

        if (parentView == null) {
            parentView = (RelativeLayout) ResourceUtils.getViewByParent(floatView, "R.id.vx_core_float_parent");
        }

        if (btnFloatView == null) {
            btnFloatView = (ImageView) ResourceUtils.getViewByParent(floatView, "R.id.vx_core_floating_icon");

            FVUtils.setImageAlpha(btnFloatView, ALPHA_NORMAL);

            btnFloatView.setOnTouchListener(new View.OnTouchListener() {
                // Raw screen coordinates of the previous event, so each move applies only the
                // delta since the last event rather than since the touch began.
                int lastX, lastY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            isMoving = false;
                            // A new touch restores the full icon in case it was docked half hidden
                            // at the edge.
                            showWholeView();

                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // 展开大视图时(即切屏), 小图标不跟手指移动
                            if (isOpenBigView) {
                                return false;
                            }

                            FVUtils.setImageAlpha(btnFloatView, ALPHA_LIGHT);

                            int dx = (int) event.getRawX() - lastX;
                            int dy = (int) event.getRawY() - lastY;

                            layoutParams.x = layoutParams.x + dx;
                            layoutParams.y = layoutParams.y + dy;
                            wm.updateViewLayout(floatView, layoutParams);

                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();

                            // A squared step over 20 marks the gesture as a drag. For example, a 4
                            // by 3 pixel step gives 16 + 9 = 25; smaller jitter keeps it a tap on
                            // release.
                            if (Math.abs(dx * dx) + Math.abs(dy * dy) > 20) {
                                isMoving = true;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // A release after a drag never calls the listener. It restores the
                            // idle alpha and schedules the edge check instead.
                            if (isMoving) {
                                isMoving = false;
                                FVUtils.setImageAlpha(btnFloatView, ALPHA_NORMAL);
                                halfFloatView();
                                return false;
                            } else {
                                Log.d("U8SDK", "float view clicked");
                                if (listener != null) {
                                    FVUtils.setImageAlpha(btnFloatView, ALPHA_NORMAL);
                                    listener.onViewClicked();
                                }
                            }
                            break;

                        default:
                            break;
                    }
                    return true;
                }
            });
        }

        if (layoutParams == null) {
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            layoutParams = new WindowManager.LayoutParams();

            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // An attached-dialog panel takes the activity's decor-view window token, so that
            // activity's window must already be attached when this runs.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            layoutParams.token = context.getWindow().getDecorView().getWindowToken();
            layoutParams.format = PixelFormat.RGBA_8888;

            // The window is neither focusable nor touch modal, so key input and touches outside
            // the icon still reach the activity beneath.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

            // Converts dp to pixels by screen density; for example, posX 10 at density 2.0 gives x
            // 20.
            if (posX > 0) {
                float multiple = context.getResources().getDisplayMetrics().density;
                layoutParams.x = (int) (posX * multiple);
            } else {
                layoutParams.x = 0;
            }

            if (posY > 0) {
                float multiple = context.getResources().getDisplayMetrics().density;
                layoutParams.y = (int) (posY * multiple);
            } else {
                // The default vertical offset is a tenth of the screen height, e.g. 192 px on a
                // 1920 px tall display.
                layoutParams.y = dm.heightPixels / 10;
            }

            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            floatView.setVisibility(View.VISIBLE);
            // Added through the WindowManager of the activity passed in; doDestroy removes it
            // through the same wm.
            wm.addView(floatView, layoutParams);
        }
    }

    /**
     * destroy float window
     */
    private void doDestroy() {
        // A removal error is printed and ignored, so the fields below are still cleared and the
        // next show can rebuild.
        if (wm != null && floatView != null) {
            try {
                wm.removeViewImmediate(floatView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        floatView = null;
        parentView = null;
        btnFloatView = null;
        layoutParams = null;
    }

    /**
     * half the floating window
     */
    private void halfFloatView() {
        // The Handler binds to the calling thread's looper, here the UI thread that delivered the
        // touch. The one-second delay lets the drag settle before docking.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only an icon left within 50 px of the left edge is docked; anywhere else it
                    // stays where it was dropped.
                    if (layoutParams != null && layoutParams.x <= 50) {
                        showHalfView();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * show halved float view
     */
    private void showHalfView() {
        if (context != null && layoutParams != null) {
            if (wm != null && floatView != null) {
                layoutParams.x = 0;
                wm.updateViewLayout(floatView, layoutParams);

                RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A negative left margin of 25 dp pushes part of the icon past the window's left
                // edge, so it appears half hidden.
                lps.setMargins(-DimenUtils.dp2px(context.getResources(), 25.0F), 0, 0, 0);

                if (parentView != null) {
                    parentView.setLayoutParams(lps);
                }
            }
        }
    }

    private void showWholeView() {
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lps.setMargins(0, 0, 0, 0);
        if (parentView != null) {
            parentView.setLayoutParams(lps);
        }
    }

    /**
     * hide float view
     */
    public void hideFloatView() {
        Log.d("U8SDK", "hide float view...");

        if (context != null) {
            // Posted to the stored activity's UI thread, the thread that added the view. The
            // context field is not cleared, so a repeated hide runs the teardown again on
            // already-null fields.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doDestroy();
                }
            });
        }
    }

    public void setListener(IFloatingViewListener listener) {
        this.listener = listener;
    }

    /**
     * show float view at the given position (in dp)
     */
    public void showFloatView(Activity context, int x, int y) {
        Log.d("U8SDK", "show float view...");

        // Exceptions from inflation or from adding the window are caught and printed, so a failed
        // show leaves no icon and does not propagate to the caller.
        try {
            posX = x;
            posY = y;

            doDestroy();

            createFloatView(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public interface IFloatingViewListener {
        void onViewClicked();
    }
}
