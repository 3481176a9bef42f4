/*
 * Decorates another task: it runs that task, logs its id, the elapsed uptime and the current
 * thread name, and forwards the skip decision, so it can stand in for the task it wraps.
 */
package com.taobao.android.job.core.task;

import android.os.SystemClock;

import com.taobao.android.job.core.base.Log;

/** Runs the wrapped task and logs how long it took. */
public class LoggerTask<T, R> extends Task<T, R> {
    private static final String TAG = "LoggerTask";
    private final Task<T, R> task;

    public LoggerTask(Task<T, R> task) {
        this.task = task;
        setId(task.getId());
        // Copies the flag so the scheduler gives the wrapper the same deffer priority as the
        // wrapped task.
        shouldRunImmediately(task.isRunImmediately());
    }

    @Override
    public R execute() {
        long start = SystemClock.uptimeMillis();
        // If the wrapped task throws, the exception passes through and nothing is logged.
        R result = task.execute();
        Log.v(TAG, "task '%s' took %d ms on %s", getId(), SystemClock.uptimeMillis() - start,
                Thread.currentThread().getName());
        return result;
    }

    @Override
    public boolean intercept(ExecutionResults<T, R> parentResults) {
        return task.intercept(parentResults);
    }
}
