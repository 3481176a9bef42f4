/*
 * Wraps a single int count set in the constructor; getCount returns it unless the static IpChange
 * hook takes the call.
 */
package me.ele.order.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Count event.
 */
public class EventCount {
    private static transient IpChange $ipChange;
    private int count;

    static {
        ReportUtil.addClassCallTime(578791288);
    }

    /**
     * Any int is accepted, including zero and negative values.
     */
    public EventCount(int count) {
        this.count = count;
    }

    public int getCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41836")) {
            return (Integer) change.ipc$dispatch("41836", new Object[]{this});
        }
        return count;
    }
}
