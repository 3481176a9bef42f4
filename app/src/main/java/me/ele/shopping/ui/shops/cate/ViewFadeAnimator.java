/*
 * Supplies preconfigured ViewPropertyAnimator objects for showing and hiding views; both
 * directions share one FastOutSlowIn interpolator, and hiding runs a little faster. animateShow
 * and animateHide only choose the direction and delegate to createAnimator. The returned animator
 * carries a duration and an interpolator but no property change, so callers chain the target
 * values themselves.
 */
package me.ele.shopping.ui.shops.cate;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 创建带统一时长与插值器的 View 动画。
 */
public class ViewFadeAnimator {

    private static transient IpChange $ipChange;
    /**
     * Show lasts 300 ms and hide 240 ms, so hiding finishes 60 ms sooner.
     */
    private static final int SHOW_DURATION_MS = 300;
    private static final int HIDE_DURATION_MS = 240;
    /**
     * A single interpolator instance reused by every animator this class configures.
     */
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    static {
        ReportUtil.addClassCallTime(-829058833);
    }

    /**
     * Private, so the class is used only through its static methods.
     */
    private ViewFadeAnimator() {
    }

    /**
     * 显示动画。
     *
     * @param view 用于执行动画的 {@link View View} 对象
     * @return {@link ViewPropertyAnimator ViewPropertyAnimator} 对象
     */
    public static ViewPropertyAnimator animateShow(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7626")) {
            return (ViewPropertyAnimator) change.ipc$dispatch("7626", new Object[]{view});
        } else {
            return createAnimator(view, true);
        }
    }

    /**
     * 隐藏动画。
     *
     * @param view 用于执行动画的 {@link View View} 对象
     * @return {@link ViewPropertyAnimator ViewPropertyAnimator} 对象
     */
    public static ViewPropertyAnimator animateHide(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7617")) {
            return (ViewPropertyAnimator) change.ipc$dispatch("7617", new Object[]{view});
        } else {
            return createAnimator(view, false);
        }
    }

    private static ViewPropertyAnimator createAnimator(View view, boolean show) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7606")) {
            return (ViewPropertyAnimator) change.ipc$dispatch("7606", new Object[]{view, show});
        } else {
            // A null view throws NullPointerException at animate(); the show flag only selects the
            // duration.
            return view.animate().setDuration(show ? SHOW_DURATION_MS : HIDE_DURATION_MS)
                    .setInterpolator(INTERPOLATOR);
        }
    }
}
