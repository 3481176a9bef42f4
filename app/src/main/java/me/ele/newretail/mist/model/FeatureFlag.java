/*
 * Wraps a single boolean that is fixed at construction, because the class has no setter. isEnabled
 * reads that value back.
 */
package me.ele.newretail.mist.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FeatureFlag {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-434538823);
    }

    private boolean enabled;

    public FeatureFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        // When a patch is registered for this id, its boxed result is cast back to boolean and
        // returned instead.
        if (AndroidInstantRuntime.support(ipChange, "16688")) {
            return (boolean) ipChange.ipc$dispatch("16688", new Object[]{this});
        }

        return enabled;
    }
}
