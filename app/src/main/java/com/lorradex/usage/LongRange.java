/*
 * Holds a pair of long values, start and end, that callers read through the getters or the public
 * fields.
 */
package com.lorradex.usage;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

// 封装了一个 long 类型的起始值和结束值
@VersionInfo({0, 1, 88, 67})
public class LongRange {
    private static transient IpChange $ipChange;

    // 起始值
    public long start = 0;

    // 结束值
    public long end = 0;

    // No order between start and end is checked, so end may be less than start.
    public LongRange(long start, long end) {
        this.start = start;
        this.end = end;
    }


    // Both getters defer to $ipChange when AndroidInstantRuntime.support accepts their id.
    public long getStart() {
        if (AndroidInstantRuntime.support($ipChange, "226467")) {
            return (long)$ipChange.ipc$dispatch("226467", new Object[]{this});
        }
        return start;
    }


    public long getEnd() {
        if (AndroidInstantRuntime.support($ipChange, "226462")) {
            return (long)$ipChange.ipc$dispatch("226462", new Object[]{this});
        }
        return end;
    }
}
