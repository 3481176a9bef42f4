/*
 * Pairs an int code with a long timestamp, both fixed at construction; each getter first offers
 * the call to the static IpChange hook and otherwise returns its field.
 */
package me.ele.order.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Code + time pair event.
 */
public class EventCodeTime {
    private static transient IpChange $ipChange;
    private int code;
    private long timestamp;

    static {
        ReportUtil.addClassCallTime(392477520);
    }

    /**
     * Both values are stored as given, with no unit conversion or range check.
     */
    public EventCodeTime(int code, long timestamp) {
        this.code = code;
        this.timestamp = timestamp;
    }

    public int getCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41809")) {
            return (Integer) change.ipc$dispatch("41809", new Object[]{this});
        }
        return code;
    }

    /**
     * A dispatched result is unboxed from Long, so the hook must return a Long for this getter.
     */
    public long getTimestamp() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41801")) {
            return (Long) change.ipc$dispatch("41801", new Object[]{this});
        }
        return timestamp;
    }
}
