/*
 * Tracks live interval ids in a HashSet: an id counts as live from addInterval until
 * removeInterval. The set has no synchronization, and every method is annotated for worker
 * threads.
 */
package com.taobao.android.weex_framework.module.builtin;

import androidx.annotation.WorkerThread;

import java.util.HashSet;
import java.util.Set;

/**
 *  记录 interval 任务的 Id
 */
public class IntervalRecord {

    private Set<Integer> intervalRecord;

    IntervalRecord() {
        intervalRecord = new HashSet<>();
    }

    @WorkerThread
    public void addInterval(int intervalId) {
        intervalRecord.add(intervalId);
    }

    @WorkerThread
    public boolean isCancelled(int intervalId) {
        // Any id never added, or already removed, reports as cancelled; for example,
        // isCancelled(5) stays true until addInterval(5) runs.
        return !intervalRecord.contains(intervalId);
    }

    @WorkerThread
    public void removeInterval(int intervalId) {
        intervalRecord.remove(intervalId);
    }
}
