package com.alibaba.android.split.core.tasks;

/**
 * Thrown by Task.getResult when the task failed; the cause is the task's exception.
 */
public class RuntimeExecutionException extends RuntimeException {

    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
