/*
 * Wraps an int mode; MODE_FIRST and MODE_SECOND name the values 0 and 1, but the constructor
 * accepts any int without checking it against them.
 */
package me.ele.order.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EventMode {
    private static transient IpChange $ipChange;
    public static final int MODE_FIRST = 0;
    public static final int MODE_SECOND = 1;

    private int mode;

    static {
        ReportUtil.addClassCallTime(-681563659);
    }

    public EventMode(int mode) {
        this.mode = mode;
    }

    /**
     * Returns the stored mode, or the hook's result when the static IpChange hook accepts this
     * call.
     */
    public int getMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41823")) {
            return (Integer) change.ipc$dispatch("41823", new Object[]{this});
        }
        return mode;
    }
}
