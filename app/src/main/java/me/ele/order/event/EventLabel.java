/*
 * Wraps a single String label set once by the constructor and read through getLabel, which first
 * offers the call to the static IpChange hook.
 */
package me.ele.order.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EventLabel {
    private static transient IpChange $ipChange;
    /**
     * Package-private rather than private, so classes in this package can read or change it
     * without the getter.
     */
    String label;

    static {
        ReportUtil.addClassCallTime(1893271835);
    }

    public EventLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41793")) {
            return (String) change.ipc$dispatch("41793", new Object[]{this});
        }
        return label;
    }
}
