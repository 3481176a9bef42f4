/*
 * Click listener for a TitleBarWidget that forwards each click to whatever listener the widget
 * holds at that moment, looked up through the static TitleBarWidget.getClickListener.
 */
package com.alibaba.security.biometrics.build;

import android.view.View;

import com.alibaba.security.biometrics.logic.view.widget.TitleBarWidget;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TitleBarClickListener implements View.OnClickListener {

    private static transient IpChange $ipChange;

    public final TitleBarWidget titleBarWidget;

    static {
        ReportUtil.addClassCallTime(-974092898);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public TitleBarClickListener(TitleBarWidget titleBarWidget) {
        this.titleBarWidget = titleBarWidget;
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185668")) {
            change.ipc$dispatch("185668", new Object[]{this, v});
            return;
        }
        // The listener is looked up a second time after the null check; when the widget has none,
        // the click is dropped without error.
        if (TitleBarWidget.getClickListener(titleBarWidget) != null) {
            TitleBarWidget.getClickListener(titleBarWidget).onClick(v);
        }
    }
}
