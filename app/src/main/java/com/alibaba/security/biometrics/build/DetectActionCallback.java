/*
 * Wraps a detection-core listener so that the action widget's view is hidden when detection
 * finishes. Both callbacks pass through to the wrapped listener when it is non-null, and only
 * onFinish also touches the widget.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.logic.view.custom.RPDetectCoreView;
import com.alibaba.security.biometrics.logic.view.widget.DetectActionWidget;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DetectActionCallback implements RPDetectCoreView.DetectCoreListener {
    /**
     * Each method checks this hook first. When the instant runtime reports support for the
     * method's id, the call goes through ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    public final DetectActionWidget widget;
    public final RPDetectCoreView.DetectCoreListener listener;

    static {
        // Registers the class with the code-tracking reporter once, when the class loads.
        ReportUtil.addClassCallTime(-974092991);
        ReportUtil.addClassCallTime(1110100333);
    }

    public DetectActionCallback(DetectActionWidget detectActionWidget, RPDetectCoreView.DetectCoreListener detectCoreListener) {
        this.widget = detectActionWidget;
        this.listener = detectCoreListener;
    }

    @Override
    public void onFinish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185599")) {
            ipChange.ipc$dispatch("185599", new Object[]{this});
            return;
        }
        RPDetectCoreView.DetectCoreListener detectCoreListener = this.listener;
        if (detectCoreListener != null) {
            detectCoreListener.onFinish();
        }
        // Runs after the listener has been told, so the listener still sees the view visible. 8 is
        // View.GONE, which also gives up the view's layout space.
        DetectActionWidget.getActionView(this.widget).setVisibility(8);
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185611")) {
            ipChange.ipc$dispatch("185611", new Object[]{this});
            return;
        }
        RPDetectCoreView.DetectCoreListener detectCoreListener = this.listener;
        if (detectCoreListener != null) {
            detectCoreListener.onStart();
        }
    }
}
