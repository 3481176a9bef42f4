/*
 * Drives the floor's swipe offset with a value animator that feeds each animated integer to the
 * refresh manager's currentSwipe. pullDown animates from zero up to a target scaled by the
 * overscroll rate, and pullUp animates from a distance back to zero. schedulePullDown arms a Timer
 * whose task moves to the main handler and then retracts the floor; resetSwipe or cancelTimer can
 * stop that pending retract first. Only one animator and one timer are held at a time, and
 * starting a new one cancels the old.
 */
package me.ele.homepage.floor.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.AccelerateInterpolator;

import java.util.Timer;
import java.util.TimerTask;

import me.ele.base.utils.MainHandler2;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.utils.HomeConfigManager;

public class GuideSwipeController {
    private Context context;
    private FloorRefreshManager refreshManager;
    private ValueAnimator animator;
    private Timer timer;

    public GuideSwipeController(Context context, FloorRefreshManager refreshManager) {
        this.context = context;
        this.refreshManager = refreshManager;
    }

    public void pullDown(int offset, int duration, final SwipeCallback callback) {
        float maxSwipeDistance = refreshManager.getmOverscrollRate();
        if (context != null && offset > 0 && maxSwipeDistance != 0) {
            if (animator != null) {
                animator.cancel();
            }
            // Dividing by the overscroll rate turns the on-screen offset into the value passed to
            // currentSwipe; for example, offset 300 at rate 0.5 animates up to 600.
            int offset2 = (int) (offset / maxSwipeDistance);
            animateOffset(true, offset2, duration, callback);
        } else if (callback != null) {
            callback.onComplete();
        }
    }

    private void pullUp(int offset, int duration, final SwipeCallback callback) {
        int currentDistance = refreshManager.getCurrentTargetOffsetTopAndBottom();
        float maxSwipeDistance = refreshManager.getmOverscrollRate();
        // With offset 0, as the timer passes it, this is the whole current distance, so the floor
        // retracts fully to the top.
        int value = currentDistance - offset;
        if (context != null && value != 0 && maxSwipeDistance != 0) {
            if (animator != null) {
                animator.cancel();
            }
            int value2 = (int) (value / maxSwipeDistance);
            animateOffset(false, value2, duration, callback);
        } else if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * 开关打开且计时未结束时，取消计时并直接复位到顶部
     */
    public void resetSwipe() {
        // Acts only while a retract is still scheduled, the floor is pulled down below the top and
        // no floor animation is running.
        if ((HomeConfigManager.getInstance().isFloor2ForcePullUpEnabled() && timer != null)
                && (refreshManager != null
                && refreshManager.getCurrentTargetOffsetTopAndBottom() > 0
                && !refreshManager.isFloorAnimating())) {
            cancelTimer();
            // Snaps straight to zero without an animation, so no SwipeCallback is invoked here.
            refreshManager.currentSwipe(0f);
        }
    }

    public Timer schedulePullDown(long delay, final int duration, final SwipeCallback callback) {
        cancelTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's background thread, so posting to the main handler
                // keeps animator and swipe updates on the UI thread.
                MainHandler2.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the field first means a later resetSwipe sees no pending timer
                        // and leaves the running retract alone.
                        cancelTimer();
                        pullUp(0, duration, callback);
                    }
                });
            }
        }, delay);
        return timer;
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void animateOffset(boolean pullDown, int value, int duration,
                               final SwipeCallback callback) {
        // A pull down runs 0 to value and a pull up runs value to 0, so both directions end up at
        // the target or at the top.
        if (pullDown) {
            animator = ValueAnimator.ofInt(0, value);
        } else {
            animator = ValueAnimator.ofInt(value, 0);
        }
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(animation -> onAnimatedValue((ValueAnimator) animation));
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        animator.start();
    }

    private void onAnimatedValue(ValueAnimator animation) {
        // ofInt produces Integer values, so the cast unboxes each frame's value before it is
        // passed on as a float.
        int offset = (int) animation.getAnimatedValue();
        refreshManager.currentSwipe(offset * 1f);
    }


    public interface SwipeCallback {
        void onComplete();
    }
}
