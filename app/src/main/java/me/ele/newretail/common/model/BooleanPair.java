/*
 * Holds two flags, enabled and visible, set only by the constructor and read through getters that
 * the $ipChange dispatcher may answer instead.
 */
package me.ele.newretail.common.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BooleanPair {
    private static transient IpChange $ipChange;
    private boolean enabled;
    private boolean visible;

    static {
        ReportUtil.addClassCallTime(1474425743);
    }

    public BooleanPair(boolean enabled, boolean visible) {
        this.enabled = enabled;
        this.visible = visible;
    }

    public boolean getEnabled() {
        IpChange change = $ipChange;
        // A dispatched result is cast to Boolean and unboxed, so a null result would throw
        // NullPointerException.
        if (AndroidInstantRuntime.support(change, "19864")) {
            return (Boolean) change.ipc$dispatch("19864", new Object[]{this});
        }
        return enabled;
    }

    public boolean getVisible() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19857")) {
            return (Boolean) change.ipc$dispatch("19857", new Object[]{this});
        }
        return visible;
    }
}
