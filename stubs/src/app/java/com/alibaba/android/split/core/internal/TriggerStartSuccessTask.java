/* Stand-in for the dynamic-feature (split install) SDK: completes a task with a result when run. */
package com.alibaba.android.split.core.internal;

import com.alibaba.android.split.core.tasks.TaskWrapper;

public final class TriggerStartSuccessTask implements Runnable {
    private final TaskWrapper taskWrapper;
    private final Object result;

    public TriggerStartSuccessTask(TaskWrapper taskWrapper, Object result) {
        this.taskWrapper = taskWrapper;
        this.result = result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        taskWrapper.notifyComplete(result);
    }
}
