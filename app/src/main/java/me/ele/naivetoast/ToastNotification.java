/*
 * Displays a view as a transient overlay in one of three ways: inside a supplied Window's content,
 * as a TYPE_TOAST window through WindowManager, or, when the window manager rejects the token,
 * inside the tracked activity's content frame. Setters store gravity, offsets, margins and the
 * view. show() reads them, and hide() undoes whichever attach path show() took, using window,
 * addedToParent and toastView as shared state. showRunnable and hideRunnable let callers post show
 * and hide on a handler. hideRunnable also clears customView, so a later show() returns early
 * until a new view is set.
 */
package me.ele.naivetoast;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import me.ele.R;
import me.ele.base.log.LogUtil2;

/**
 * An toast notification with contents,duration...etc.
 */
public class ToastNotification {

    private static final String TAG = "ToastNotification";
    /**
     * Duration of the toast in milliseconds
     */
    private int duration = 1500;
    /**
     * Xoffset for the Toast position
     */
    private int xOffset;
    /**
     * Yoffset for the Toast position
     */
    private int yOffset;
    /**
     * Gravity for the Toast position
     */
    private int gravity;
    /**
     * Horizontal margin for the Toast
     */
    private float horizontalMargin;
    /**
     * Vertical margin for the Toast
     */
    private float verticalMargin;
    /**
     * The message to display
     */
    private String message;
    /**
     * The user-defined custom view to display
     */
    private View customView;
    /**
     * The Toast view taken from {@link #customView}
     */
    private View toastView;
    /**
     * WindowManager
     */
    private WindowManager windowManager;
    /**
     * Window
     */
    private Window window;
    /**
     * WindowManager.LayoutParameters
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * ContentParent for Activity's style
     */
    private ViewGroup contentParent;
    /**
     * Indicate whether the toast is attached to the contentParent
     */
    private boolean addedToParent;

    /**
     * Only stored and returned here; neither show nor hide reads it.
     */
    private boolean cancelable;
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            show();
        }
    };
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
            // Clearing customView after hiding turns a re-posted showRunnable into a no-op.
            customView = null;
        }
    };


    public ToastNotification() {
        // Base params reused by every WindowManager show; the gravity set here is overwritten in
        // show() by the gravity field, which is 0 unless setGravity was called.
        this.layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // 设置Toast显示位置
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.FILL_VERTICAL;
        // 设置Toast动画
        layoutParams.windowAnimations = R.style.TOAST_ANIM;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // The content parent is resolved only once, here, so the fallback target is whichever
        // activity was current when this toast was created.
        findContentParent();
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Set the duration of this toast
     *
     * @param duration in milliseconds
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Set the gravity for this toast
     *
     * @see android.view.Gravity
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * Set the vertical offset of the toast
     *
     * @param yOffset in pixels
     */
    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public int getYOffset() {
        return yOffset;
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public int getXOffset() {
        return xOffset;
    }

    /**
     * Set the horizontal margin of whole space around the toast
     *
     * @param horizontalMargin
     */
    public void setHorizontalMargin(float horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }

    /**
     * Set the vertical margin of whole space around the toast
     *
     * @param verticalMargin
     */
    public void setVerticalMargin(float verticalMargin) {
        this.verticalMargin = verticalMargin;
    }

    /**
     * Get the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Set the toast message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Set the user-defined custom view to display
     */
    public void setCustomView(View customView) {
        this.customView = customView;
    }

    /**
     * Looks up android.R.id.content of the tracked activity; contentParent stays null if there is
     * no current activity or that view is not a ViewGroup.
     */
    private void findContentParent() {
        Activity activity = CurrentActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            View view = activity.findViewById(android.R.id.content);
            if (view instanceof ViewGroup) {
                contentParent = (ViewGroup) view;
            }
        }
    }

    public boolean hasContentParent() {
        return contentParent != null;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Show the toast
     */
    public void show() {
        // Returns early when no view is set or the same view is already showing, so a second
        // show() does not add it twice.
        if (customView == null || toastView == customView) {
            return;
        }

        // Detaches the previous view through its own path before toastView is replaced.
        hide();
        toastView = customView;

        // The application context is preferred for the WindowManager lookup, with the view's own
        // context used if it is null.
        Context context = toastView.getContext().getApplicationContext();
        if (context == null) {
            context = toastView.getContext();
        }

        if (window != null) {
            // With a window supplied, the view is added to that window's content with centered
            // params, and WindowManager is not involved.
            window.addContentView(toastView, createContentLayoutParams());
            Animation animation = AnimationUtils.loadAnimation(toastView.getContext(), R.anim.fade_in);
            toastView.startAnimation(animation);
        } else {
            layoutParams.gravity = initialGravity();
            layoutParams.y = yOffset;
            layoutParams.x = xOffset;
            layoutParams.horizontalMargin = horizontalMargin;
            layoutParams.verticalMargin = verticalMargin;
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // remove the Toast from the window
            if (toastView != null && toastView.getParent() != null) {
                // A view that already has a parent is removed first, because addView on an
                // attached view would fail.
                windowManager.removeView(toastView);
            }

            // add the Toast to the window
            try {
                windowManager.addView(toastView, layoutParams);
                LogUtil2.verbose(TAG, "showToast: window");
            } catch (WindowManager.BadTokenException e) {
                if (NaiveToast.getGlobalConfig() != null) {
                    NaiveToast.getGlobalConfig().onError(e);
                }
                if (hasContentParent()) {
                    LogUtil2.verbose(TAG, "showToast: local");
                    contentParent.addView(toastView, createContentLayoutParams());
                    Animation animation = AnimationUtils.loadAnimation(toastView.getContext(), R.anim.fade_in);
                    toastView.startAnimation(animation);
                    // Tells hide() to remove the view from contentParent rather than from
                    // windowManager.
                    addedToParent = true;
                }
            }
        }

    }

    /**
     * Hide the toast
     */
    public void hide() {
        if (toastView != null) {
            if (window != null) {
                ViewParent parent = toastView.getParent();
                // Removes the view from the direct parent that addContentView gave it; the check
                // also requires that parent to have a ViewGroup parent of its own.
                if (parent != null && parent.getParent() instanceof ViewGroup) {
                    ViewGroup contentParent = (ViewGroup) parent;
                    contentParent.removeView(toastView);
                }
            } else {
                if (addedToParent) {
                    Animation animation = AnimationUtils.loadAnimation(toastView.getContext(), R.anim.fade_out);
                    toastView.startAnimation(animation);
                    contentParent.removeView(toastView);
                    // Clearing contentParent makes hasContentParent() false from now on, so a
                    // later token failure on this instance leaves the view unattached, because
                    // findContentParent is not called again.
                    contentParent = null;

                    addedToParent = false;
                } else {
                    try {
                        windowManager.removeView(toastView);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Resetting toastView lets show() accept the same view again.
            toastView = null;
        }
    }

    /**
     * FrameLayout centers a child vertically, then adds topMargin and subtracts bottomMargin. For
     * example, yOffset 100 lifts the view 100 px above center. xOffset is not applied on this
     * path.
     */
    private FrameLayout.LayoutParams createContentLayoutParams() {
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER;
        contentParams.bottomMargin = yOffset;
        return contentParams;
    }

    private int initialGravity() {
        // Returns the gravity field unchanged.
        return gravity;
    }


    /**
     * Each call returns the same Runnable instances, so a handler's removeCallbacks can match what
     * was posted.
     */
    public Runnable getShowRunnable() {
        return showRunnable;
    }

    public Runnable getHideRunnable() {
        return hideRunnable;
    }

    /**
     * hide() chooses its removal path from window at the time it runs, so the window should be the
     * same one that was set when show() ran.
     */
    public void setWindow(Window window) {
        this.window = window;
    }
}
