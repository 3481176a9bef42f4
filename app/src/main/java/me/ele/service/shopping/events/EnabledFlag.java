/*
 * Holds one boolean fixed at construction and exposes it through a getter.
 */
package me.ele.service.shopping.events;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EnabledFlag {
    private static transient IpChange $ipChange;
    private boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the boxed result of ipc$dispatch is
        // unwrapped and returned, and the field is not read.
        if (AndroidInstantRuntime.support(ipChange, "61136")) {
            return ((Boolean) ipChange.ipc$dispatch("61136", new Object[]{this})).booleanValue();
        }
        return this.enabled;
    }

    static {
        ReportUtil.addClassCallTime(165013202);
    }
}
