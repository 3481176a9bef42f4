/*
 * Holds a name fixed at construction and a boolean flag that is private and readable only through
 * isEnabled, which the hook can intercept.
 */
package me.ele.shopdetailv2.events;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FlaggedName {
    // Hot-patch hook; when set, calls are dispatched to the patched implementation.
    private static transient IpChange $ipChange;
    public final String name;
    private boolean enabled;

    static {
        ReportUtil.addClassCallTime(608216769);
    }

    public FlaggedName(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "391")) {
            return (Boolean) change.ipc$dispatch("391", new Object[]{this});
        }
        // No setter exists, so this returns the constructor's value unless the hook handles the
        // call.
        return enabled;
    }
}
