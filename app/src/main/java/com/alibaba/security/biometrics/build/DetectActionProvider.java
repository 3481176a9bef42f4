/*
 * Supplies DetectActionWidget with the page config for each detection step from a prepared list,
 * and reports progress to a DetectStepCallback as it goes. Asking for an index at or past
 * actionCount ends the sequence with onFinish and a null config.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.logic.view.ALBiometricsActivityParentView;
import com.alibaba.security.biometrics.logic.view.widget.DetectActionWidget;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class DetectActionProvider implements DetectActionWidget.ActionProvider {
    private static transient IpChange $ipChange;
    public final ALBiometricsActivityParentView activityView;
    public final int actionCount;
    public final DetectStepCallback stepCallback;
    public final List actions;

    public DetectActionProvider(ALBiometricsActivityParentView activityView, int actionCount, DetectStepCallback stepCallback, List actions) {
        this.activityView = activityView;
        this.actionCount = actionCount;
        this.stepCallback = stepCallback;
        this.actions = actions;
    }

    @Override
    public ColorfulPageConfig provideAction(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172306")) {
            return (ColorfulPageConfig) ipChange.ipc$dispatch("172306", new Object[]{this, Integer.valueOf(index)});
        } else if (index >= this.actionCount) {
            this.stepCallback.onFinish();
            return null;
        } else if (index == 1) {
            this.stepCallback.onStart();
        }
        // The list is raw, so each element must be a ColorfulPageConfig or this cast throws
        // ClassCastException; a negative index throws from get.
        ColorfulPageConfig config = (ColorfulPageConfig) this.actions.get(index);
        this.stepCallback.onConfig(config);
        return config;
    }
}
