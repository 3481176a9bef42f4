/*
 * Floats a draggable back button as a small panel window over the current activity and opens
 * targetUrl when it is tapped. setup stores the source and URL and registers LifecycleTracker,
 * which shows the button on each resume of a non-splash activity and removes it on pause. Added
 * views are kept in viewsByActivity by activity class name, and both adding and removing are
 * posted to that activity's content view, so they run in queue order. BacklinkView drags the
 * window vertically and its inner content horizontally. Pulling the content past a third of its
 * width slides the button away, sets hiding and calls reset. The singleton keeps the last touch
 * height in currentY, so the next activity's button is created at that height.
 */
package me.ele.application;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.TrackUtils;
import me.ele.application.ui.splash.SplashActivity;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;

public class BacklinkManager {
    /**
     * Upper clamp for the window y: the status bar height minus 6dp, which lets the button overlap
     * the status bar slightly.
     */
    private static final float topLimit = DisplayUtils.getStatusBarHeight() - DisplayUtils.dp2px(6.0F);
    /**
     * Lower clamp for the window y: the window height minus 62dp.
     */
    private static final float bottomLimit = DisplayUtils.getWindowHeight() - DisplayUtils.dp2px(62.0F);
    /**
     * Starting y, and the y again after reset: the screen height minus 84dp and minus the
     * navigation bar height.
     */
    private static final float startY = DisplayUtils.getScreenHeight() - DisplayUtils.dp2px(84.0F) - DisplayUtils.getNavigationBarHeight();
    private static final long ANIMATION_DURATION = 300L;
    private static final String TAG = BacklinkManager.class.getSimpleName();
    private static BacklinkManager instance;
    private String targetUrl;
    private String source;
    /**
     * Raw coordinates of the previous touch event; each move adds the difference from these to the
     * button.
     */
    private float lastX;
    private float lastY;
    /**
     * Raw coordinates where the current gesture began; the lift is compared against them to tell a
     * tap from a drag.
     */
    private float downX;
    private float downY;
    private float currentX;
    private float currentY = startY;
    private WindowManager windowManager;
    private BacklinkView backlinkView;
    private WindowManager.LayoutParams layoutParams;
    private ViewConfiguration viewConfig;
    /**
     * Keyed by activity class name, so two live instances of the same activity class share one
     * entry.
     */
    private Map<String, View> viewsByActivity = new HashMap<>();
    private boolean dismissed = false;
    /**
     * Set by slideAway; while true, resumes remove the button instead of showing it, until setup
     * runs again.
     */
    private boolean hiding = false;

    private BacklinkManager() {
    }

    /**
     * Null arguments leave everything unchanged. Clearing hiding lets a button that was swiped
     * away appear again. The exit callback calls reset, which clears the URL so that showBacklink
     * does nothing afterwards.
     */
    public void setup(String source, String url) {
        if (url == null || source == null) return;
        this.hiding = false;
        this.source = source;
        this.targetUrl = url;
        BaseApplication.get().registerActivityLifecycleCallbacks(new LifecycleTracker());
        BaseApplication.registerApplicationLifecycleCallbacks(new BaseApplication.ApplicationLifecycleAdapter() {
            @Override
            public void onApplicationExit() {
                reset();
            }
        });
    }

    /**
     * With targetUrl and source null, showBacklink returns at once until setup is called again.
     * The position goes back to startY.
     */
    private void reset() {
        this.targetUrl = null;
        this.source = null;
        backlinkView = null;
        currentX = 0;
        currentY = startY;
    }

    private void showBacklink() {
        if (targetUrl == null || source == null) return;

        // Built from currentY before the activity checks, so the button reappears at the last
        // dragged height.
        layoutParams = createLayoutParams();

        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }

        // The removal is posted to the same content view as the later addView, so any old button
        // for this activity class is gone before the new one is added.
        removeBacklink(activity);

        this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (activity.isFinishing() || activity.findViewById(android.R.id.content) == null) {
            return;
        }

        viewConfig = ViewConfiguration.get(activity);

        backlinkView = new BacklinkView(activity);
        // The URL is opened only if some activity resolves the intent. The button is removed and
        // reset runs either way, so a tap always ends the backlink.
        backlinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(BacklinkManager.this.targetUrl));
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                }
                removeBacklink(ActivityTracker.getInstance().getCurrentActivity());
                reset();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Adding on the content view's queue puts the add after the removal posted above. If
        // addView throws, the view is not recorded in the map.
        activity.findViewById(android.R.id.content).post(new Runnable() {
            @Override
            public void run() {
                try {
                    windowManager.addView(backlinkView, layoutParams);
                    viewsByActivity.put(activity.getClass().getName(), backlinkView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The window moves vertically only while the content's horizontal offset is within the touch
     * slop, so a sideways swipe does not also shift it up or down. Example: lastY 500 and currentY
     * 520 move the window down 20px. Within 7dp of either limit the y snaps to the limit. With
     * topLimit 60px and 7dp equal to 21px, a y of 70 becomes 60.
     */
    private void moveBacklink() {
        if (backlinkView == null) return;

        if (Math.abs(backlinkView.getOffsetX()) < viewConfig.getScaledTouchSlop()) {
            layoutParams.y += (int) (currentY - lastY);
        }

        if (layoutParams.y < topLimit + DisplayUtils.dp2px(7.0F)) {
            layoutParams.y = (int) topLimit;
        }
        if (layoutParams.y > bottomLimit - DisplayUtils.dp2px(7.0F)) {
            layoutParams.y = (int) bottomLimit;
        }

        if (backlinkView != null) {
            windowManager.updateViewLayout(backlinkView, layoutParams);
        }
    }

    /**
     * The lookup runs inside the posted runnable, so it sees views recorded by adds posted
     * earlier. A view with no window token is not attached; it is neither removed nor dropped from
     * the map. If the activity has no content view, nothing is posted.
     */
    private void removeBacklink(Activity activity) {
        final String className = activity.getClass().getName();
        View view = activity.findViewById(android.R.id.content);
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        View backlinkView = viewsByActivity.get(className);
                        if (backlinkView != null && backlinkView.getWindowToken() != null) {
                            windowManager.removeView(backlinkView);
                            viewsByActivity.remove(className);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void slideAway() {
        if (backlinkView == null) return;
        // Moves the whole view, not just the content, left by its full width over 300ms with
        // acceleration. At the end it logs an event, removes the button from whichever activity is
        // current, and resets.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(backlinkView, "translationX", 0, -backlinkView.getWidth());
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                TrackUtils.trackEvent(ActivityTracker.getInstance().getCurrentActivity(), 103306);
                removeBacklink(ActivityTracker.getInstance().getCurrentActivity());
                reset();
            }
        });
        animator.start();
        // Set as soon as the animation starts, so resumes during the animation do not show the
        // button again.
        this.hiding = true;
    }

    /**
     * Not focusable, so input focus stays with the activity. Not touch-modal, so touches outside
     * the button reach the windows behind it. No layout limits, so positions near or past the
     * screen edges are kept. Left and top gravity make x and y plain pixel offsets from the
     * top-left corner.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, PixelFormat.TRANSPARENT);
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.x = 0;
        params.y = (int) currentY;

        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        return params;
    }

    /**
     * Created lazily on first call, with no locking.
     */
    public static BacklinkManager getInstance() {
        if (instance == null) {
            instance = new BacklinkManager();
        }
        return instance;
    }

    /**
     * The frame holds the inflated layout, and its first child is the part that is dragged
     * sideways; the frame itself moves only with the window.
     */
    private class BacklinkView extends FrameLayout {

        private View content;

        public BacklinkView(@NonNull Context context) {
            super(context);
            inflate(context, R.layout.ap_view_backlinkview, this);
            content = getChildAt(0);
        }

        /**
         * Brings the content from its negative x back to 0 over 300ms with deceleration. The
         * values rise toward 0 and stay above minus a third of the width, so moveTo does not
         * trigger slideAway on the way back.
         */
        private void animateBack() {
            ValueAnimator animator = ValueAnimator.ofFloat(content.getX(), 0);
            animator.setDuration(ANIMATION_DURATION);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if ((float) animation.getAnimatedValue() <= 0) {
                        moveTo((float) animation.getAnimatedValue());
                    }
                }
            });
            animator.start();
        }

        public float getOffsetX() {
            return content.getX();
        }

        /**
         * Positive x values are ignored, so the content can only move left of its rest position.
         * The threshold uses integer division: with a width of 100 the content slides away below
         * -33.
         */
        public void moveTo(float x) {
            if (x > 0) {
                return;
            }
            content.setX(x);
            // dragged more than a third of its width to the left: dismiss
            if (content.getX() < -content.getWidth() / 3) {
                slideAway();
            }
        }

        /**
         * Logs the tap with source before the default handling runs the click listener that opens
         * the URL.
         */
        @Override
        public boolean performClick() {
            TrackUtils.trackEvent(ActivityTracker.getInstance().getCurrentActivity(), 103305, "source", source);
            return super.performClick();
        }

        /**
         * On down, the start and last points are recorded, and super then handles the event; the
         * view is clickable through its listener, so the gesture continues. On each move the
         * window shifts vertically and the content by the horizontal delta, then last is updated.
         * Up always returns true, so the superclass never fires a second click.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = event.getRawX();
                    downY = lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    currentX = event.getRawX();
                    currentY = event.getRawY();
                    moveBacklink();
                    moveTo(content.getX() + (currentX - lastX));
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap means both axes moved less than the touch slop since down. For
                    // example, with a slop of 24px, moving 10px and 5px counts as a click.
                    if (Math.abs(event.getRawX() - downX) < viewConfig.getScaledTouchSlop() && Math.abs(event.getRawY() - downY) < viewConfig.getScaledTouchSlop()) {
                        performClick();
                        return true;
                    } else {
                        // A partial left drag springs back. A drag past a third has already
                        // started slideAway from moveTo.
                        if (content.getX() < 0 && content.getX() > -content.getWidth() / 3) {
                            animateBack();
                        }
                    }
                    return true;
            }

            return super.onTouchEvent(event);
        }
    }


    private class LifecycleTracker implements Application.ActivityLifecycleCallbacks {

        /**
         * Started minus stopped activities, never allowed below zero.
         */
        int startedActivities = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            ++startedActivities;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (isTrackable(activity)) {
                if (!hiding) {
                    showBacklink();
                }
            }
            // When hiding, this also removes any button still attached to the resumed activity
            // from before the swipe.
            if (hiding) removeBacklink(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Taking the button off on pause keeps it from staying over a window that is leaving
            // the foreground.
            if (isTrackable(activity)) {
                removeBacklink(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            --startedActivities;
            if (startedActivities < 0) {
                startedActivities = 0;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        /**
         * Compares the component class name with SplashActivity, ignoring case; a null activity
         * counts as trackable.
         */
        private boolean isTrackable(Activity activity) {
            if (activity != null) {
                final String activityName = activity.getComponentName().getClassName();
                return !activityName.equalsIgnoreCase(SplashActivity.class.getName());
            } else {
                return true;
            }
        }
    }
}
