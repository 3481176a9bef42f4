/*
 * Feeds each integer frame of a ValueAnimator into an RPDetectCoreView as its progress and
 * requests a redraw, so the view's progress drawing follows the animation frame by frame.
 */
package com.alibaba.security.biometrics.build;

import android.animation.ValueAnimator;

import com.alibaba.security.biometrics.logic.view.custom.RPDetectCoreView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CoreViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private static transient IpChange $ipChange;
    public final RPDetectCoreView coreView;

    public CoreViewUpdateListener(RPDetectCoreView coreView) {
        this.coreView = coreView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172350")) {
            ipChange.ipc$dispatch("172350", new Object[]{this, animation});
            return;
        }
        // This assumes an int animator, since the Integer cast throws otherwise; the progress is
        // stored through the static accessor, and invalidate then schedules a redraw that shows
        // the new value.
        RPDetectCoreView.setProgress(this.coreView, ((Integer) animation.getAnimatedValue()).intValue());
        this.coreView.invalidate();
    }
}
