/*
 * Plays a one-shot horizontal scroll guide on a pager. It scrolls the pager from startX to
 * targetX, waits, scrolls back, and then reports an empty JSONObject through the callback. invoke
 * takes the PagingView out of the data under "view", turns off paging scroll and raises the static
 * animating flag for the whole run. The final runnable lowers the flag and turns scroll back on
 * before calling back. Each early exit and any caught throwable also answer with an empty
 * JSONObject. animateGuide chains two ValueAnimators that both drive the pager's scrollX.
 */
package me.ele.homepage.emagex.action.kingkong;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.node.paging.PagingView;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.scheduler.HomePageExecutors;
import me.ele.im.base.utils.CollectionUtils;

/**
 * KingkongGuideAnimator
 */
public class KingkongGuideAnimatorAction implements ActionHandler {

    private static final String TAG = "KingkongGuideAnimator";

    /**
     * Shared with other kingkong actions, such as FixInitHeightAction, which does nothing while
     * this is true. It is volatile so that a read on another thread sees the latest value.
     */
    public static volatile boolean animating;

    @Override
    public Object invoke(final PageContext2 instance, Object s, Map map, ActionCallback callback) {
        if (!(s instanceof JSONObject)) {
            callback.onResult(instance, new JSONObject(), null);
            return null;
        }
        try {
            final JSONObject data = (JSONObject) s;
            if (CollectionUtils.isEmpty(data)) {
                callback.onResult(instance, new JSONObject(), null);
                return null;
            }

            // This uses remove, not get: the view is taken out of the caller's data, so the object
            // passed on to animateGuide holds only the numeric parameters.
            PagingView pagingView = (PagingView) data.remove("view");
            if (pagingView == null) {
                callback.onResult(instance, new JSONObject(), null);
                return null;
            }

            final View pager = (View) pagingView.getPager();
            if (pager != null) {
                animating = true;
                // Scrolling is disabled during the guide so that a user swipe does not compete
                // with the animator's setScrollX calls.
                pagingView.setScrollEnabled(false);
                animateGuide(pager, data, new Runnable() {
                    @Override
                    public void run() {
                        animating = false;
                        pagingView.setScrollEnabled(true);
                        callback.onResult(instance, new JSONObject(), null);
                    }
                });
            } else {
                callback.onResult(instance, new JSONObject(), null);
            }
        }
        catch (Throwable t) {
            Log.e(TAG, t);
            callback.onResult(instance, new JSONObject(), null);
        }
        return null;
    }

    public void animateGuide(final View view, final JSONObject params, final Runnable onEnd) {
        // Absent keys read as 0 through fastjson's getIntValue. An empty parameter set therefore
        // gives duration 0, delay 0 and interpolator 0, which is linear.
        int startX = params.getIntValue("startX");
        int targetX = params.getIntValue("targetX");
        int duration = params.getIntValue("duration");
        int interpolator = params.getIntValue("interpolator");
        final int backDuration = params.getIntValue("backDuration");
        final int delay = params.getIntValue("delay");

        // Positions arrive in dp and are converted with ScreenUtil2.dpToPxRounded before they
        // become scrollX values. The durations and the delay are used unchanged as milliseconds.
        final int startPx = ScreenUtil2.dpToPxRounded(startX);
        final int targetPx = ScreenUtil2.dpToPxRounded(targetX);

        final ValueAnimator animator = ValueAnimator.ofInt(startPx, targetPx);
        animator.setDuration(duration);
        animator.setInterpolator(createInterpolator(interpolator));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int scrollX = (int) animation.getAnimatedValue();
                Log.d(TAG, "setScrollX: %s", scrollX);
                // setScrollX shifts what is drawn inside the pager; it does not move the pager
                // view itself.
                view.setScrollX(scrollX);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                Log.d(TAG, "onAnimationEnd");
                // The return scroll starts delay milliseconds after the forward one ends, posted
                // on the home page main handler.
                HomePageExecutors.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateBack();
                    }
                }, delay);
            }

            // scrolls back from the target to the start position
            private void animateBack() {
                // This uses the same range reversed, so the pager ends where it started. It reuses
                // the forward interpolator code and takes backDuration as its own length.
                final ValueAnimator animator = ValueAnimator.ofInt(targetPx, startPx);
                animator.setDuration(backDuration);
                animator.setInterpolator(createInterpolator(interpolator));
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int scrollX = (int) animation.getAnimatedValue();
                        Log.d(TAG, "reverse setScrollX: %s", scrollX);
                        view.setScrollX(scrollX);
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Log.d(TAG, "reverse onAnimationEnd");
                        // onEnd runs only after this second animator ends, so the animating flag
                        // and the scroll lock last through both the wait and the return.
                        if (onEnd != null) {
                            onEnd.run();
                        }
                    }
                });
                animator.start();
            }

        });
        animator.start();
    }

    /**
     * @param interpolator 0:LinearInterpolator,1:AccelerateInterpolator,2:DecelerateInterpolator,3:
     *  AccelerateDecelerateInterpolator,4:BounceInterpolator
     */
    private static TimeInterpolator createInterpolator(int interpolator) {
        TimeInterpolator timeInterpolator;
        // Unknown codes, such as 7 or -1, fall through to LinearInterpolator, as does a missing
        // value read as 0.
        switch (interpolator) {
            case 1:
                timeInterpolator = new AccelerateInterpolator();
                break;
            case 2:
                timeInterpolator = new DecelerateInterpolator();
                break;
            case 3:
                timeInterpolator = new AccelerateDecelerateInterpolator();
                break;
            case 4:
                timeInterpolator = new BounceInterpolator();
                break;
            default:
                timeInterpolator = new LinearInterpolator();
                break;
        }
        return timeInterpolator;
    }

    @Override
    public String getName() {
        return "kingkongGuideAnimator";
    }
}
