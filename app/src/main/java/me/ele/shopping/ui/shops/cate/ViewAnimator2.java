/*
 * Sets the timing for show and hide animations on a view and returns that view's
 * ViewPropertyAnimator, so callers chain the property changes themselves. animateIn and animateOut
 * differ only in duration; both go through buildAnimator, and every animator built here shares one
 * FastOutSlowInInterpolator.
 */
package me.ele.shopping.ui.shops.cate;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ViewAnimator2 {

    private static transient IpChange $ipChange;

    private final static Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    /**
     * Durations are in milliseconds; hiding runs 60 ms shorter than showing.
     */
    private final static int SHOW_DURATION = 300;
    private final static int HIDE_DURATION = 240;

    private ViewAnimator2() {
    }

    public static ViewPropertyAnimator animateIn(View v) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange$, "39676")) {
            return (ViewPropertyAnimator) ipChange$.ipc$dispatch("39676", new Object[]{v});
        }

        return buildAnimator(v, true);
    }

    public static ViewPropertyAnimator animateOut(View v) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange$, "39657")) {
            return (ViewPropertyAnimator) ipChange$.ipc$dispatch("39657", new Object[]{v});
        }

        return buildAnimator(v, false);
    }

    private static ViewPropertyAnimator buildAnimator(View view, boolean isIn) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime
                .support(ipChange$, "39645")) {
            return (ViewPropertyAnimator) ipChange$
                    .ipc$dispatch("39645", new Object[]{view, isIn});
        }

        // Sets only the duration and interpolator, with no target properties. For example, isIn
        // true gives 300 ms and false gives 240 ms, and the caller then chains alpha or
        // translation changes on the returned animator.
        return view.animate()
                .setDuration(isIn ? SHOW_DURATION : HIDE_DURATION)
                .setInterpolator(INTERPOLATOR);
    }
}
