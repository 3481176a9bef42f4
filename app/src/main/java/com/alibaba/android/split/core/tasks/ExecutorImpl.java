package com.alibaba.android.split.core.tasks;

import java.util.concurrent.Executor;

/**
 * Runs each listener at once on the thread that completes the task, so that a thread waiting in
 * Tasks.await is woken without a hop through the main thread.
 */
final class ExecutorImpl implements Executor {

    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }
}
