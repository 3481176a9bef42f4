/*
 * Runnable that starts the DazzleService taken from ComponentRegistry, passing it the presenter's
 * dazzle config. It does nothing unless a config is present and dazzle is enabled on the
 * presenter.
 */
package com.alibaba.security.biometrics.build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DazzleStartTask implements Runnable {
    private static transient IpChange $ipChange;

    public final ActivityPresenter controller;

    static {
        ReportUtil.addClassCallTime(1769692928);
        ReportUtil.addClassCallTime(-1390502639);
    }

    public DazzleStartTask(ActivityPresenter activityPresenter) {
        controller = activityPresenter;
    }

    @Override
    public void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185413")) {
            change.ipc$dispatch("185413", new Object[]{this});
            return;
        }
        // Both conditions must hold: a null config with dazzle enabled, or a config with dazzle
        // disabled, leaves the service untouched. The config getter is called again for the start
        // call rather than reused from this check.
        if (ActivityPresenter.getDazzleConfig(controller) != null && ActivityPresenter.isDazzleEnabled(controller)) {
            ComponentRegistry.getComponent(DazzleService.class).start(ActivityPresenter.getDazzleConfig
                                                                          (controller));
        }
    }
}
