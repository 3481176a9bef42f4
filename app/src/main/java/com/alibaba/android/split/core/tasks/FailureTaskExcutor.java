/*
 * Made for one failure listener; when the task is done it checks the outcome and posts onFailure
 * to the executor only for a failed task.
 */
package com.alibaba.android.split.core.tasks;

import java.util.concurrent.Executor;

/**
 * Hands a failed task's exception to its listener on the listener's executor.
 */
final class FailureTaskExcutor<TResult> implements TaskExcuteListener<TResult> {

    private final Executor executor;
    private final OnFailureListener listener;

    FailureTaskExcutor(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onExcuteResult(final Task<TResult> task) {
        // A successful task is ignored, so the listener is not called.
        if (!task.isSuccessful()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The exception is read when the runnable runs, on the executor's thread.
                    listener.onFailure(task.getException());
                }
            });
        }
    }
}
