/*
 * Switches the biometrics screen from the guide to the detection view as a Runnable that can be
 * posted to run later. It prepares and resets detection state on the parent view, refreshes the
 * views, then hides the guide and shows the detect view.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.logic.view.ALBiometricsActivityParentView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ShowDetectViewTask implements Runnable {
    private static transient IpChange $ipChange;
    public final ALBiometricsActivityParentView activityView;

    public ShowDetectViewTask(ALBiometricsActivityParentView activityView) {
        this.activityView = activityView;
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172154")) {
            ipChange.ipc$dispatch("172154", new Object[]{this});
            return;
        }
        // The static accessors reach the parent view's internal state; the guide and detect views
        // are used without null checks, so they must already exist when this runs.
        ALBiometricsActivityParentView.prepareDetect(this.activityView);
        ALBiometricsActivityParentView.resetDetect(this.activityView);
        this.activityView.refreshViews();
        // Visibility 8 is View.GONE, so the guide also gives up its layout space, and 0 is
        // View.VISIBLE.
        ALBiometricsActivityParentView.getGuideView(this.activityView).setVisibility(8);
        ALBiometricsActivityParentView.getDetectView(this.activityView).setVisibility(0);
    }
}
