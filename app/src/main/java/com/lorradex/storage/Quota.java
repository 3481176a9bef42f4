/*
 * Carries two plain counters, a byte total as a long and an item count as an int, both starting at
 * zero. The setters store any value without range checks, so nothing here prevents a negative
 * count or byte total.
 */
package com.lorradex.storage;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@com.lorradex.meta.VersionInfo(value = {0, 1, 1569, 57})
public class Quota {
    private static transient IpChange $ipChange;
    public long bytes;
    public int count;

    public int getCount() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "228544") ? this.count : ((Integer) ipChange.ipc$dispatch("228544", new Object[]{this})).intValue();
    }

    public void setCount(int i) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228551")) {
            this.count = i;
        } else {
            ipChange.ipc$dispatch("228551", new Object[]{this, Integer.valueOf(i)});
        }
    }

    // Kept as a long, so totals above Integer.MAX_VALUE (2,147,483,647) fit where the int count
    // would overflow.
    public long getBytes() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "228536") ? this.bytes : ((Long) ipChange.ipc$dispatch("228536", new Object[]{this})).longValue();
    }

    public void setBytes(long j) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228561")) {
            this.bytes = j;
        } else {
            ipChange.ipc$dispatch("228561", new Object[]{this, Long.valueOf(j)});
        }
    }
}
