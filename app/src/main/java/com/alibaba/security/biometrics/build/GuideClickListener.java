/*
 * Dismisses the guide when its view is clicked: the guide is stopped and hidden, and the parent
 * view's listener, if there is one, is told of the dismissal.
 */
package com.alibaba.security.biometrics.build;

import android.view.View;

import com.alibaba.security.biometrics.logic.view.ALBiometricsActivityParentView;
import com.alibaba.security.biometrics.logic.view.widget.GuideWidget;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GuideClickListener implements View.OnClickListener {
    private static transient IpChange $ipChange;
    public final GuideWidget widget;

    static {
        ReportUtil.addClassCallTime(-974092960);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public GuideClickListener(GuideWidget guideWidget) {
        this.widget = guideWidget;
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185641")) {
            ipChange.ipc$dispatch("185641", new Object[]{this, view});
            return;
        }
        // The guide is stopped before it is hidden, and 8 is View.GONE. The listener is read from
        // the widget at click time, so one set after construction is still reached, and a null one
        // is skipped.
        this.widget.stopGuide();
        this.widget.setVisibility(8);
        ALBiometricsActivityParentView.ParentViewListener listener = this.widget.parentViewListener;
        if (listener != null) {
            listener.onGuideDismissed(true);
        }
    }
}
