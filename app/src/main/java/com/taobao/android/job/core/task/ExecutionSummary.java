/*
 * Holds the time span and item counts of one execution stage. create(start, end) describes a
 * single item counted as one of one. isMainThread is the only field that is not final, so it can
 * be set after the summary is created.
 */
package com.taobao.android.job.core.task;

import androidx.annotation.NonNull;

import com.taobao.android.job.core.helper.TimeHelpers;

public class ExecutionSummary {

    public static ExecutionSummary create(int total,
                                          int executed,
                                          long startTime,
                                          long endTime) {
        return new ExecutionSummary(total, executed, startTime, endTime);
    }

    public static ExecutionSummary create(long startTime,
                                          long endTime) {
        // A single task counts as total 1 and executed 1.
        return new ExecutionSummary(1, 1, startTime, endTime);
    }

    private ExecutionSummary(int total,
                             int executed,
                             long startTime,
                             long endTime) {
        this.total = total;
        this.executed = executed;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public boolean isMainThread = false;
    /**
     * Number of items the stage contains.
     */
    public final int total; //该阶段包含的项目梳理
    /**
     * Number of items the stage actually executed.
     */
    public final int executed; //该阶段实际执行总数
    public final long startTime;
    public final long endTime;

    @NonNull
    @Override
    public String toString() {
        // The duration is worked out from startTime and endTime on each call, and isMainThread is
        // printed as 1 or 0.
        return "ExecutionSummary{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", duration=" + TimeHelpers.between(startTime, endTime) +
                ", total=" + total +
                ", executed=" + executed +
                ", isMainThread=" + (isMainThread ? 1 : 0) +
                '}';
    }
}
