/*
 * Wraps a Callable in a FutureTask that carries a priority and a sequence number, and makes it
 * Comparable so a priority-ordered queue takes higher-priority tasks first. compareTo passes to
 * comparePriority, which compares priority alone, so sequence plays no part in this ordering.
 */
package com.lorradex.thread3;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

@VersionInfo(version = {0, 1, 851, 67})
public class PriorityTask<V> extends FutureTask<V> implements Comparable {
    private static transient IpChange $ipChange;
    public int priority;
    public int sequence;

    @Override
    public int compareTo(Object obj) {
        // An argument that is not a PriorityTask makes this cast throw ClassCastException.
        return comparePriority((PriorityTask) obj);
    }

    public PriorityTask(Callable<V> callable, int priority2, int sequence2) {
        super(callable);
        // -1 means unspecified and maps to 5, so PriorityTask(c, -1, 3) gets priority 5 and
        // sequence 3.
        this.priority = priority2 == -1 ? 5 : priority2;
        this.sequence = sequence2;
    }

    public int getPriority() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "208191")) {
            return ((Integer) ipChange2.ipc$dispatch("208191", new Object[]{this})).intValue();
        }
        return this.priority;
    }

    /** Orders higher priorities first. */
    public int comparePriority(PriorityTask task) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "208185")) {
            return ((Integer) ipChange2.ipc$dispatch("208185", new Object[]{this, task})).intValue();
        }
        // The comparison is reversed so that priority 8 against 5 yields -1 and sorts first, while
        // equal priorities yield 0.
        if (getPriority() < task.getPriority()) {
            return 1;
        }
        return getPriority() > task.getPriority() ? -1 : 0;
    }
}
