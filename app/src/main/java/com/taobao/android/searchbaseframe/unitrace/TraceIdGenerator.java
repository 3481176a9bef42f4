/*
 * Issues trace ids as decimal strings of a per-instance counter that starts at 0, so the first
 * calls return "0", "1" and "2". The AtomicInteger gives concurrent callers distinct values until
 * the int wraps past Integer.MAX_VALUE to negative numbers.
 */
package com.taobao.android.searchbaseframe.unitrace;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicInteger;

public class TraceIdGenerator {
    private static transient IpChange $ipChange;
    private AtomicInteger mNextId = new AtomicInteger(0);

    public String generateTraceId() {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119972")) {
            return (String) change.ipc$dispatch("119972", new Object[]{this});
        }
        return String.valueOf(this.mNextId.getAndIncrement());
    }
}
