/*
 * Defers the parent's execute to a named task posted through Coordinator, with subclasses naming
 * each task.
 */
package com.taobao.android.launcher;

import com.taobao.android.task.Coordinator;

public abstract class AsyncDecorator<T> extends ExecutorDecorator<T> {


    public AsyncDecorator(IExecutable... executables) {
        super(executables);
    }

    @Override
    public boolean execute(T t) {
        Coordinator.postTask(new Coordinator.TaggedRunnable(getName(t)) {
            @Override
            public void run() {
                AsyncDecorator.super.execute(t);
            }
        });
        // Returns false at once, before the posted task runs, so callers never see the wrapped
        // result.
        return false;
    }

    protected abstract String getName(T t);
}
