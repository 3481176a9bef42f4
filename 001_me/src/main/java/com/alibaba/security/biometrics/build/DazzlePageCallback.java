/*
 * Drives the presenter's video recorder and detect result as a colorful-page detection runs:
 * onStart starts recording, each onConfig passes its config to the detect result, and onFinish
 * clears the presenter's dazzle-collecting flag and then stops recording. The stop call is given a
 * DazzleVideoReorderListener built around this callback.
 */
package com.alibaba.security.biometrics.build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 获取到炫彩动作回调
 */
public class DazzlePageCallback implements DetectStepCallback {
    private static transient IpChange $ipChange;

    public final BiometricsPresenter presenter;

    public DazzlePageCallback(BiometricsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "171854")){
            change.ipc$dispatch("171854", new Object[]{this});
            return;
        }
        // Recording begins when the detector reports its start, so the configs that arrive through
        // onConfig fall inside the recorded span.
        BiometricsPresenter.getVideoRecorder(presenter).startRecord();
    }

    @Override
    public void onConfig(ColorfulPageConfig config) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "171829")){
            change.ipc$dispatch("171829", new Object[]{this, config});
            return;
        }
        BiometricsPresenter.getDetectResult(presenter).addDazzleCollectConfigs(config);
    }

    @Override
    public void onFinish() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "171845")){
            change.ipc$dispatch("171845", new Object[]{this});
            return;
        }
        // The flag is cleared before stopRecord, so it is already false by the time the recorder
        // reaches the listener passed below.
        BiometricsPresenter.setDazzleCollecting(presenter, false);
        BiometricsPresenter.getVideoRecorder(presenter).stopRecord(new DazzleVideoReorderListener(this), false);
    }
}
