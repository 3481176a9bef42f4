package com.alibaba.android.split.core.tasks;

import java.util.concurrent.Executor;

/**
 * Hands the finished task, whatever its outcome, to its listener on the listener's executor.
 */
final class CompleteTaskExcutor<TResult> implements TaskExcuteListener<TResult> {

    private final Executor executor;
    private final OnCompleteListener<TResult> listener;

    CompleteTaskExcutor(Executor executor, OnCompleteListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onExcuteResult(final Task<TResult> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(task);
            }
        });
    }
}
