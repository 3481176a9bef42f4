/*
 * Builds ViewPropertyAnimators for showing and hiding views. fadeIn and fadeOut both delegate to
 * createAnimator, which sets only duration and interpolator, so callers chain the property values
 * themselves and start the animation. Each method first checks the runtime dispatcher.
 */
package me.ele.newretail.channel.widget.category;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ViewAnimators {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1596454809);
    }

    /**
     * Showing runs 300 ms and hiding 240 ms; createAnimator picks one by its show flag.
     */
    private static final int SHOW_DURATION = 300;
    private static final int HIDE_DURATION = 240;
    /**
     * One interpolator instance is shared by every animator this class builds.
     */
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    private ViewAnimators() {

    }

    public static ViewPropertyAnimator fadeIn(View target) {
        // When the runtime reports support for this key, the call and its argument go to the
        // dispatcher, and its result is returned in place of the body below.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15148")) {
            return (ViewPropertyAnimator) change.ipc$dispatch("15148", new Object[]{target});
        }

        return createAnimator(target, true);
    }

    public static ViewPropertyAnimator fadeOut(View target) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15144")) {
            return (ViewPropertyAnimator) change.ipc$dispatch("15144", new Object[]{target});
        }

        return createAnimator(target, false);
    }

    private static ViewPropertyAnimator createAnimator(View target, boolean show) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15136")) {
            return (ViewPropertyAnimator) change.ipc$dispatch("15136", new Object[]{target, show});
        }

        // A view's animate() hands back that view's own animator, so these settings replace any
        // duration or interpolator set on it earlier.
        return target.animate()
            .setDuration(show ? SHOW_DURATION : HIDE_DURATION)
            .setInterpolator(INTERPOLATOR);
    }

}
