/*
 * Immutable pair of an int count and a long timestamp, both fixed by the constructor and exposed
 * only through getters that defer to the IpChange hook when it accepts their keys.
 */
package me.ele.order.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CountTimestamp {
    private static transient IpChange $ipChange;
    private int count;
    /**
     * Stored as given; nothing checks its unit or range.
     */
    private long timestamp;

    public CountTimestamp(int count, long timestamp) {
        this.count = count;
        this.timestamp = timestamp;
    }

    public int getCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30224")) {
            return (Integer) change.ipc$dispatch("30224", new Object[]{this});
        }
        return count;
    }

    public long getTimestamp() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30206")) {
            return (Long) change.ipc$dispatch("30206", new Object[]{this});
        }
        return timestamp;
    }
}
