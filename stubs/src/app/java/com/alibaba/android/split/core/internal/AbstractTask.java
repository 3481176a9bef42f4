/* Stand-in for the dynamic-feature (split install) SDK: a request run once the install service is bound;
   an exception thrown by it, or a failed bind, fails the task it completes. */
package com.alibaba.android.split.core.internal;

import com.alibaba.android.split.core.tasks.TaskWrapper;

public abstract class AbstractTask implements Runnable {
    private final TaskWrapper<?> taskWrapper;

    protected AbstractTask(TaskWrapper<?> taskWrapper) {
        this.taskWrapper = taskWrapper;
    }

    protected abstract void execute();

    void fail(Exception exception) {
        if (taskWrapper != null) {
            taskWrapper.notifyCompleteWithFailure(exception);
        }
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            fail(e);
        }
    }
}
