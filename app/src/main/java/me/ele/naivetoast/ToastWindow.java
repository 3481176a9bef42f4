/*
 * Shows one toast view at a time, first as its own window through the system WindowManager and, if
 * that add fails with a bad token, inside the content view of the activity that was current when
 * the object was built. Callers set a pending view and the position fields, then run show, usually
 * through getShowRunnable; show copies gravity, offsets and margins into the shared window layout
 * params just before adding. hide undoes whichever path show took, tracked by usingHostContainer,
 * and the hide runnable also clears the pending view so the next show does nothing until a new
 * view is set.
 */
package me.ele.naivetoast;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import me.ele.R;

/**
 * Toast for Window
 */
public class ToastWindow {
    private static final String TAG = "ToastNotification";
    private ViewGroup hostContainer;
    private boolean usingHostContainer;
    private int gravity = defaultGravity();
    private int xOffset;
    private int yOffset;
    private float horizontalMargin;
    private float verticalMargin;
    /**
     * Kept for callers; nothing in this class reads it, so the timing of the hide runnable is left
     * to whoever posts it.
     */
    private int duration = 1500;

    /**
     * pendingView is what show will display next and toastView is what is currently added; when
     * the two are the same view, show does nothing.
     */
    private View pendingView;
    private View toastView;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }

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

    public void setHorizontalMargin(float horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }

    public void setVerticalMargin(float verticalMargin) {
        this.verticalMargin = verticalMargin;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    private String text;

    public void setPendingView(View view) {
        pendingView = view;
    }

    /**
     * Runs only from the constructor, so the fallback host is the content frame of the activity
     * current at construction; with no current activity, or a content view that is not a
     * ViewGroup, hostContainer stays null and the fallback is skipped.
     */
    private void findHostContainer() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            View view = activity.findViewById(android.R.id.content);
            if (view instanceof ViewGroup) {
                hostContainer = (ViewGroup) view;
            }
        }
    }

    public boolean hasHostContainer() {
        return hostContainer != null;
    }

    /**
     * Both flags are only stored and returned here; their meaning is up to callers.
     */
    private boolean cancelled;
    private boolean customLayout;

    public boolean isCustomLayout() {
        return customLayout;
    }

    public void setCustomLayout(boolean customLayout) {
        this.customLayout = customLayout;
    }

    public boolean getCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    private WindowManager windowManager;
    /**
     * One params object is reused for every show; the constructor sets the fixed parts and show
     * overwrites the position fields each time.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    public ToastWindow() {
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        layoutParams.windowAnimations = R.style.TOAST_ANIM;
        // TYPE_TOAST with FLAG_NOT_FOCUSABLE lets the window float over the app without taking key
        // focus from it.
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        findHostContainer();
    }

    public void show() {
        // Nothing to show, or the pending view is already on screen; returning here avoids
        // removing and re-adding the same view.
        if (pendingView == null || toastView == pendingView) {
            return;
        }
        // Removes any earlier toast first, so this object shows at most one view.
        hide();
        toastView = this.pendingView;
        Context appContext = toastView.getContext().getApplicationContext();
        // The application context is preferred for the window service; the view's own context is
        // used only when it has none.
        Context context = appContext == null ? toastView.getContext() : appContext;

        layoutParams.gravity = gravity;
        layoutParams.y = yOffset;
        layoutParams.x = xOffset;
        layoutParams.horizontalMargin = horizontalMargin;
        layoutParams.verticalMargin = verticalMargin;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (toastView != null && toastView.getParent() != null) {
            windowManager.removeView(toastView);
        }
        try {
            windowManager.addView(toastView, layoutParams);
            Log.d(TAG, "showToast: window");
        } catch (WindowManager.BadTokenException e) {
            // The failure goes to NaiveToast's error listener, if one is set, before the fallback;
            // with no host container, toastView stays set but is attached nowhere.
            if (NaiveToast.getErrorListener() != null) {
                NaiveToast.getErrorListener().onError(e);
            }
            // fall back to showing the toast inside the current activity's content view
            if (hasHostContainer()) {
                Log.d(TAG, "showToast: local");
                hostContainer.addView(toastView, createHostLayoutParams());
                Animation fadeAnimationIn = AnimationUtils.loadAnimation(toastView.getContext(),
                        R.anim.fade_in);
                toastView.startAnimation(fadeAnimationIn);
                usingHostContainer = true;
            }
        }
    }

    public void hide() {
        if (toastView != null) {
            // On the host path the view is removed from the container, and hostContainer is
            // cleared, so a later failed window add in this object finds no host.
            if (usingHostContainer) {
                Animation fadeAnimationIn = AnimationUtils.loadAnimation(toastView.getContext(),
                        R.anim.fade_out);
                toastView.startAnimation(fadeAnimationIn);
                hostContainer.removeView(toastView);
                hostContainer = null;
                usingHostContainer = false;
            } else {
                try {
                    windowManager.removeView(toastView);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            toastView = null;
        }
    }

    private FrameLayout.LayoutParams createHostLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Host placement is always bottom-centre and uses only yOffset, as a bottom margin; for
        // example, yOffset 120 puts the toast 120 px above the bottom of the content frame.
        // Gravity, xOffset and the margins apply only to the window path.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        params.bottomMargin = yOffset;
        return params;
    }

    private int defaultGravity() {
        return gravity;
    }

    /**
     * One instance of each runnable exists per object, so a caller that posts one can later remove
     * that same instance.
     */
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            show();
        }
    };

    public Runnable getShowRunnable() {
        return showRunnable;
    }

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
            // With pendingView cleared, a later show returns at once until setPendingView supplies
            // a view.
            pendingView = null;
        }
    };

    public Runnable getHideRunnable() {
        return hideRunnable;
    }
}
