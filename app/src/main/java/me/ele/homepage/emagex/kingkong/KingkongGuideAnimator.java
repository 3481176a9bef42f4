/*
 * Plays a guide animation on a paging view's pager: it disables user scrolling, animates the
 * pager's scrollX from startX to targetX, waits delay ms, animates back to startX, then re-enables
 * scrolling and reports completion through the callback. The static animating flag is true for
 * that span, and FixInitHeight reads it to leave heights alone meanwhile. invoke checks the data
 * and hands the remaining arguments to animateScroll, whose chained animators finally run the
 * Runnable that clears this state.
 */
package me.ele.homepage.emagex.kingkong;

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
import me.ele.android.lmagex.action.Action3;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.im.base.utils.CollectionUtils;

/***
 * 引导动画：将分页视图滚动到目标位置后再滚回
 */
public class KingkongGuideAnimator implements Action3 {

    private static final String TAG = "KingkongGuideAnimator";

    /***
     * 引导动画是否进行中
     */
    public volatile static boolean animating = false;

    @Override
    public Object invoke(final PageContext2 pageContext, Object data, Map params, final ActionCallback callback) {

        // Every early exit below reports completion with an empty JSONObject as the result.
        if (!(data instanceof JSONObject)) {
            callback.onComplete(pageContext, new JSONObject(), null);
            return null;
        }

        try {
            final JSONObject param = (JSONObject) data;
            if (CollectionUtils.isEmpty(param)) {
                callback.onComplete(pageContext, new JSONObject(), null);
                return null;
            }

            // remove takes the view out of the data, leaving only the numeric arguments for
            // animateScroll; a value that is not a PagingView throws ClassCastException, which the
            // catch turns into completion.
            final PagingView pagingView = (PagingView) param.remove("view");
            if (pagingView == null) {
                callback.onComplete(pageContext, new JSONObject(), null);
                return null;
            }

            View pager = (View) pagingView.getPager();

            if (pager != null) {

                // The flag and disabled scrolling stay until the reverse animation's end runs the
                // Runnable below.
                animating = true;
                pagingView.setScrollEnabled(false);

                animateScroll(pager, param, new Runnable() {
                    @Override
                    public void run() {
                        animating = false;
                        pagingView.setScrollEnabled(true);
                        callback.onComplete(pageContext, new JSONObject(), null);
                    }
                });
            } else {
                callback.onComplete(pageContext, new JSONObject(), null);
            }

        } catch (Throwable t) {
            Log.e(TAG, t);
            callback.onComplete(pageContext, new JSONObject(), null);
        }

        return null;
    }

    /**
     * Values are read with getIntValue, so absent keys become 0: a 0 duration or delay makes that
     * step finish at once, and interpolator 0 selects linear. Example: startX 0, targetX 80,
     * duration 300 scrolls from 0 to 80 dp in pixels over 300 ms, then back over backDuration ms.
     */
    public void animateScroll(final View view, JSONObject args, final Runnable onEnd) {
        int startX = args.getIntValue("startX");
        int targetX = args.getIntValue("targetX");
        int duration = args.getIntValue("duration");

        int interpolatorId = args.getIntValue("interpolator");

        final int backDuration = args.getIntValue("backDuration");

        final int delay = args.getIntValue("delay");

        final int startPx = ScreenUtil2.dpToPxRounded(startX);
        final int targetPx = ScreenUtil2.dpToPxRounded(targetX);

        ValueAnimator animator = ValueAnimator.ofInt(startPx, targetPx);
        animator.setDuration(duration);
        animator.setInterpolator(createInterpolator(interpolatorId));

        // The reverse run reuses this id, so both directions share the same easing curve.
        final int finalInterpolatorId = interpolatorId;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curr = (int) animation.getAnimatedValue();
                Log.d(TAG, "setScrollX: %s", curr);
                // Moves the pager's content by setting its scroll offset directly, not by changing
                // pages.
                view.setScrollX(curr);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                Log.d(TAG, "onAnimationEnd");

                // The return trip is posted to the main handler so it starts delay ms after the
                // forward run ends.
                HomePageThreads.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reverse();
                    }
                }, delay);
            }

            private void reverse() {
                // Runs from targetPx back to startPx, leaving the pager at its starting offset.
                ValueAnimator animator2 = ValueAnimator.ofInt(targetPx, startPx);
                animator2.setDuration(backDuration);
                animator2.setInterpolator(createInterpolator(finalInterpolatorId));

                animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int curr = (int) animation.getAnimatedValue();
                        Log.d(TAG, "reverse setScrollX: %s", curr);
                        view.setScrollX(curr);
                    }
                });

                animator2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Log.d(TAG, "reverse onAnimationEnd");

                        // onEnd is reached only after the reverse run, so completion is reported
                        // once the pager is back at startPx.
                        if (onEnd != null) {
                            onEnd.run();
                        }
                    }
                });

                animator2.start();
            }
        });

        animator.start();
    }

    /**
     * Maps ids 1 to 4 to accelerate, decelerate, accelerate-decelerate and bounce curves; any
     * other id, including the 0 from a missing key, gives linear.
     */
    private static TimeInterpolator createInterpolator(int interpolatorId) {
        switch (interpolatorId) {
            case 1:
                return new AccelerateInterpolator();
            case 2:
                return new DecelerateInterpolator();
            case 3:
                return new AccelerateDecelerateInterpolator();
            case 4:
                return new BounceInterpolator();
            default:
                return new LinearInterpolator();
        }
    }

    @Override
    public String getName() {
        return "kingkongGuideAnimator";
    }
}
