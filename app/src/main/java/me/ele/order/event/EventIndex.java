/*
 * Wraps a single int index set in the constructor; getIndex returns it unless the static IpChange
 * hook takes the call.
 */
package me.ele.order.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Generic index event.
 */
public class EventIndex {
    private static transient IpChange $ipChange;
    private int index;

    static {
        ReportUtil.addClassCallTime(1126373969);
    }

    /**
     * No bounds check: an index such as -1 is stored and returned unchanged.
     */
    public EventIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41774")) {
            return (Integer) change.ipc$dispatch("41774", new Object[]{this});
        }
        return index;
    }
}
