/*
 * Records wall-clock start and end times, once per slot, for one overall span and for spans keyed
 * by an int, and returns their differences. Each mark is written only while its slot is unset,
 * zero or (for the overall pair) negative, so repeated calls keep the first time. keyOf turns a
 * listener into a key from its class hash, so two listeners of the same class share one slot.
 */
package me.ele.progressive.task;

import android.util.SparseArray;

import androidx.annotation.RestrictTo;

import me.ele.progressive.WorkerListener;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TaskTimer {

    private final SparseArray<Long> startTimes = new SparseArray<>();
    private final SparseArray<Long> endTimes = new SparseArray<>();

    private long startTime;
    private long endTime;

    /**
     * Calling this before markEnd makes getTotalTime negative until the end is marked.
     */
    public void markStart() {
        if (startTime <= 0) {
            startTime = System.currentTimeMillis();
        }
    }

    public void markEnd() {
        if (endTime <= 0) {
            endTime = System.currentTimeMillis();
        }
    }

    public void markStart(int key) {
        Long timeThen = startTimes.get(key);
        if (timeThen == null || timeThen == 0) {
            startTimes.put(key, System.currentTimeMillis());
        }
    }

    public void markEnd(int key) {
        Long timeThen = endTimes.get(key);
        if (timeThen == null || timeThen == 0) {
            endTimes.put(key, System.currentTimeMillis());
        }
    }

    public long getTotalTime() {
        return endTime - startTime;
    }

    /**
     * A missing mark counts as 0: start only gives a negative value, end only gives the raw end
     * time, neither gives 0.
     */
    public long getDuration(int key) {
        Long end = endTimes.get(key);
        if (end == null) {
            end = 0L;
        }

        Long start = startTimes.get(key);
        if (start == null) {
            start = 0L;
        }

        return end - start;
    }

    /**
     * A null listener maps to key -1.
     */
    public static int keyOf(WorkerListener<Worker2> listener) {
        if (listener == null) {
            return -1;
        }
        return listener.getClass().hashCode();
    }

}
