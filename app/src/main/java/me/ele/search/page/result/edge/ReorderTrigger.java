/*
 * Carries an optional source string into a reorder request and receives the request's outcome.
 * ReorderManager calls notifyChanged after a successful result, and calls report with an error
 * code and message on failure or on timeout, where both are "timeout".
 */
package me.ele.search.page.result.edge;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 触发时机及 timeout 时间在 ReorderManager
 */
public class ReorderTrigger {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * May be null, as for background and route returns; it is passed into the reorder input as
     * triggerSource.
     */
    public final String source;

    public ReorderTrigger(String source) {
        this.source = source;
    }

    public void notifyChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21899")) {
            ipChange.ipc$dispatch("21899", new Object[]{this});
        }
    }

    public void report(String errCode, String errMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21891")) {
            ipChange.ipc$dispatch("21891", new Object[]{this, errCode, errMsg});
        }
    }
}
