/*
 * Holds three ints fixed at construction and returned unchanged by getFirst, getSecond and
 * getThird, each of which first offers the call to the static IpChange hook.
 */
package me.ele.order.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Triple value event.
 */
public class EventTriple {
    private static transient IpChange $ipChange;
    private int first;
    private int second;
    private int third;

    static {
        ReportUtil.addClassCallTime(51674874);
    }

    /**
     * Arguments map by position: new EventTriple(1, 2, 3) gives getFirst 1, getSecond 2 and
     * getThird 3; none of them is range-checked.
     */
    public EventTriple(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public int getFirst() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41784")) {
            return (Integer) change.ipc$dispatch("41784", new Object[]{this});
        }
        return first;
    }

    public int getSecond() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41790")) {
            return (Integer) change.ipc$dispatch("41790", new Object[]{this});
        }
        return second;
    }

    public int getThird() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41797")) {
            return (Integer) change.ipc$dispatch("41797", new Object[]{this});
        }
        return third;
    }
}
