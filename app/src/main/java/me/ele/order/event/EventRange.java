/*
 * Holds an int start and end; the one-argument constructor makes a zero-width range by setting end
 * equal to start, for example new EventRange(5) gives start 5 and end 5.
 */
package me.ele.order.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Range (start..end) event.
 */
public class EventRange {
    private static transient IpChange $ipChange;
    private int start;
    private int end;

    static {
        ReportUtil.addClassCallTime(-572449839);
    }

    public EventRange(int start) {
        this.start = start;
        this.end = start;
    }

    /**
     * No ordering check: new EventRange(9, 3) stores start 9 and end 3 exactly as given.
     */
    public EventRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41813")) {
            return (Integer) change.ipc$dispatch("41813", new Object[]{this});
        }
        return start;
    }

    public int getEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41811")) {
            return (Integer) change.ipc$dispatch("41811", new Object[]{this});
        }
        return end;
    }
}
