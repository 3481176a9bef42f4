package com.taobao.android.job.core;

import com.taobao.android.job.core.task.Task;

/**
 * Holds ready tasks that the thread running a stage under {@link SchedulePolicy#DEFERRABLE} takes
 * over itself. Priority 1 is polled before priority 0.
 */
public interface TaskDeffer<T, R> {
    boolean offer(Task<T, R> task, int priority);

    Task<T, R> poll(int priority);
}
