/*
 * Builds runners by wrapping each given task in a new LoggerTask.
 */
package com.taobao.android.job.core.task;

public class DefaultTaskFactory<T, R> implements TaskFactory<T, R> {
    @Override
    public Task<T, R> newRunner(Task<T, R> task) {
        return new LoggerTask<>(task);
    }
}
