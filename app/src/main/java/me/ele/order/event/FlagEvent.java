/*
 * Holds one boolean set at construction and returns it from getEnabled.
 */
package me.ele.order.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FlagEvent {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(531715557);
    }

    private boolean enabled;

    public FlagEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        IpChange ipChange = $ipChange;
        // Returns the value given to the constructor unless AndroidInstantRuntime redirects the
        // call.
        return AndroidInstantRuntime.support(ipChange, "41803") ? ((Boolean) ipChange.ipc$dispatch("41803", new Object[]{this})).booleanValue() : this.enabled;
    }
}
