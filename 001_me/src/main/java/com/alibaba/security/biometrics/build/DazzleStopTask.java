/*
 * Runnable that stops the presenter's dazzle controller when one exists and otherwise does
 * nothing.
 */
package com.alibaba.security.biometrics.build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DazzleStopTask implements Runnable {
    private static transient IpChange $ipChange;

    public final ActivityPresenter controller;

    static {
        ReportUtil.addClassCallTime(1769692927);
        ReportUtil.addClassCallTime(-1390502639);
    }

    public DazzleStopTask(ActivityPresenter activityPresenter) {
        controller = activityPresenter;
    }

    @Override
    public void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185534")) {
            change.ipc$dispatch("185534", new Object[]{this});
            return;
        }
        // A null controller means there is nothing to stop, so the task returns quietly. The
        // getter is read a second time for the stop call itself.
        if (ActivityPresenter.getDazzleController(controller) != null) {
            ActivityPresenter.getDazzleController(controller).stop();
        }
    }
}
