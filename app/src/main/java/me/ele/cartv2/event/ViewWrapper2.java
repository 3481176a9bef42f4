/*
 * Holds one mutable View reference so a view can be passed as an event object. Its getter and
 * setter first check, each under its own id, whether the $ipChange dispatcher takes the call.
 */
package me.ele.cartv2.event;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ViewWrapper2 {
    private static transient IpChange $ipChange;
    private View view;

    static {
        ReportUtil.addClassCallTime(-394410091);
    }

    public ViewWrapper2(View view) {
        this.view = view;
    }

    public View getView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12595")) {
            return (View) ipChange.ipc$dispatch("12595", new Object[]{this});
        }
        return this.view;
    }

    public void setView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12600")) {
            // The dispatcher gets this and the new view, and the early return leaves the stored
            // view untouched.
            ipChange.ipc$dispatch("12600", new Object[]{this, view});
            return;
        }
        this.view = view;
    }
}
