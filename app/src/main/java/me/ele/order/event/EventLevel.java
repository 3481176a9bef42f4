/*
 * Wraps an int level; LEVEL_FIRST and LEVEL_SECOND name the values 0 and 1, but the constructor
 * accepts any int without checking it against them.
 */
package me.ele.order.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Level event.
 */
public class EventLevel {
    private static transient IpChange $ipChange;
    public static final int LEVEL_FIRST = 0;
    public static final int LEVEL_SECOND = 1;

    private int level;

    static {
        ReportUtil.addClassCallTime(-1971194551);
    }

    public EventLevel(int level) {
        this.level = level;
    }

    /**
     * Returns the stored level, or the hook's result when the static IpChange hook accepts this
     * call.
     */
    public int getLevel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41808")) {
            return (Integer) change.ipc$dispatch("41808", new Object[]{this});
        }
        return level;
    }
}
