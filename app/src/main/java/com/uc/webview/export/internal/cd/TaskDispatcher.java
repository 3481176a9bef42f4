package com.uc.webview.export.internal.cd;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holds the startup work of the kernel and runs it when asked.
 */
final class TaskDispatcher {
    static final TaskDispatcher instance = new TaskDispatcher();

    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    private TaskDispatcher() {
    }

    /** Runs the queued work in order; each piece runs once. */
    void execute() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }
}
