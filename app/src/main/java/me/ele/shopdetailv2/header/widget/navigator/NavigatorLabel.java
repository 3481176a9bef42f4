/*
 * Holds one label string given at construction and returns it through getLabel.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NavigatorLabel {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1237125713);
    }
    private String label;

    public NavigatorLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2790")) {
            return (String) ipChange.ipc$dispatch("2790", new Object[]{this});
        }
        // Returns the constructor argument as given, null included; nothing in the class reassigns
        // it.
        return label;
    }
}
