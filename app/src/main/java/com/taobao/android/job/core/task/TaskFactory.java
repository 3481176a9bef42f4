package com.taobao.android.job.core.task;

/** Wraps a provided task in the runner that the stage executes. */
public interface TaskFactory<T, R> {
    Task<T, R> newRunner(Task<T, R> task);
}
