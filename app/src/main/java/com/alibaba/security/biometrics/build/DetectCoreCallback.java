/*
 * Adapts RPDetectCoreView's animation events to a plain Runnable: when the core view's animation
 * ends, the supplied onReady task runs on whichever thread delivered the event. The start event
 * has no local action.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.logic.view.ALBiometricsActivityParentView;
import com.alibaba.security.biometrics.logic.view.custom.RPDetectCoreView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DetectCoreCallback implements RPDetectCoreView.AnimationListener {
    private static transient IpChange $ipChange;
    public final ALBiometricsActivityParentView activityView;
    public final Runnable onReady;

    public DetectCoreCallback(ALBiometricsActivityParentView activityView, Runnable onReady) {
        this.activityView = activityView;
        this.onReady = onReady;
    }

    @Override
    public void onAnimationEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172349")) {
            ipChange.ipc$dispatch("172349", new Object[]{this});
            return;
        }
        // onReady is called without a null check, so it must be supplied.
        this.onReady.run();
    }

    @Override
    public void onAnimationStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172336")) {
            // Nothing follows the dispatch, so locally a start event is simply ignored.
            ipChange.ipc$dispatch("172336", new Object[]{this});
        }
    }
}
