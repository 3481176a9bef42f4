/*
 * Routes dazzle collection events to an ActivityPresenter. onStart begins video recording,
 * addConfig files each page config into the presenter's collect result, and onFinish clears the
 * dazzle running flag and stops the recorder. The stop call is given a DazzleVideoReorderListener
 * wrapping this callback, which later writes the video path and rotation into the same collect
 * result and reports the collection finished.
 */
package com.alibaba.security.biometrics.build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 闪光相关
 */
public class DazzleCollectCallback implements DazzleCollectObserver {
    private static transient IpChange $ipChange;

    /**
     * The presenter whose static accessors supply the recorder and the collect result;
     * DazzleVideoReorderListener also reads it through this field.
     */
    public final ActivityPresenter controller;

    static {
        ReportUtil.addClassCallTime(1769692926);
        ReportUtil.addClassCallTime(1769692944);
    }

    public DazzleCollectCallback(ActivityPresenter activityPresenter) {
        controller =
                activityPresenter;
    }

    @Override
    public void addConfig(ColorfulPageConfig config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185287")) {
            change.ipc$dispatch("185287", new Object[]{this, config});
            return;
        }
        ActivityPresenter.getCollectResult(controller).addDazzleCollectConfigs(config);
    }

    @Override
    public void onFinish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185298")) {
            change.ipc$dispatch("185298", new Object[]{this});
            return;
        }
        // The flag is cleared before the recorder is stopped, so it is already false by the time
        // the stop listener can report completion.
        ActivityPresenter.setDazzleRunning(controller, false);
        ActivityPresenter.getVideoRecorder(controller).stopRecord(new
                DazzleVideoReorderListener(this), false);
    }

    @Override
    public void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185310")) {
            change.ipc$dispatch("185310", new Object[]{this});
            return;
        }
        ActivityPresenter.getVideoRecorder(controller).startRecord();
    }
}
