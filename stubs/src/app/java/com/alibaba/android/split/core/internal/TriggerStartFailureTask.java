/* Stand-in for the dynamic-feature (split install) SDK: fails a task with an exception when run. */
package com.alibaba.android.split.core.internal;

import com.alibaba.android.split.core.tasks.TaskWrapper;

public final class TriggerStartFailureTask implements Runnable {
    private final TaskWrapper taskWrapper;
    private final Exception exception;

    public TriggerStartFailureTask(TaskWrapper taskWrapper, Exception exception) {
        this.taskWrapper = taskWrapper;
        this.exception = exception;
    }

    @Override
    public void run() {
        taskWrapper.notifyCompleteWithFailure(exception);
    }
}
