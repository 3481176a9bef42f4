package com.taobao.android.job.core.task;

/** Supplies the task registered under an id, or null when there is none. */
public interface TaskProvider<T, R> {
    Task<T, R> provideTask(T id);
}
