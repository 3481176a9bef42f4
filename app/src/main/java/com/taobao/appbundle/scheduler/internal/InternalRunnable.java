/*
 * Wraps a Runnable with a priority and a sequence number so a priority queue can order it, then
 * runs the wrapped task unchanged.
 */
package com.taobao.appbundle.scheduler.internal;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.appbundle.scheduler.Priority;

public final class InternalRunnable implements Comparable<InternalRunnable>, Runnable{
    private static transient IpChange $ipChange;

    private final Runnable runnable;
    private final Priority priority;
    private final int sequenceNumber;

    InternalRunnable(Runnable runnable, Priority priority, int sequenceNumber) {
        this.runnable = runnable;
        this.priority = priority;
        this.sequenceNumber = sequenceNumber;
    }

    @Override
    public void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167593")) {
            change.ipc$dispatch("167593", new Object[]{this});
            return;
        }
        runnable.run();
    }

    @Override
    public int compareTo(InternalRunnable other) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167584")) {
            return (Integer) change.ipc$dispatch("167584", new Object[]{this, other});
        }
        // Across different priorities the larger ordinal sorts first: with ordinals 1 for this and
        // 3 for other, 3 − 1 = 2, so this sorts after other. With equal priorities, sequence 5
        // against 7 gives −2, so the lower number is taken first.
        return priority == other.priority ? sequenceNumber - other.sequenceNumber : other.priority.ordinal() - priority.ordinal();
    }
}
