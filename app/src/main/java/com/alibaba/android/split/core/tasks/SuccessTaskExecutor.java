/*
 * Made for one success listener; when the task is done it posts onSuccess to the executor only if
 * the task succeeded.
 */
package com.alibaba.android.split.core.tasks;

import java.util.concurrent.Executor;

/**
 * Hands a successful task's result to its listener on the listener's executor.
 */
final class SuccessTaskExecutor<TResult> implements TaskExcuteListener<TResult> {

    private final Executor executor;
    private final OnSuccessListener<TResult> listener;

    SuccessTaskExecutor(Executor executor, OnSuccessListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onExcuteResult(final Task<TResult> task) {
        // Failed tasks are skipped, so getResult is not called here for them.
        if (task.isSuccessful()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The result is read when the runnable runs, on the executor's thread.
                    listener.onSuccess(task.getResult());
                }
            });
        }
    }
}
