package me.ele.base.task;

import java.util.concurrent.ThreadPoolExecutor;

/** The launch trace pool of {@link me.ele.altriax.launcher.common.TraceExecutor}, for traced task runs. */
public class TraceExecutor {
    public static final ThreadPoolExecutor executor = me.ele.altriax.launcher.common.TraceExecutor.EXECUTOR;

    protected TraceExecutor() {
    }

    /** Runs the task on the trace pool; the pool's threads share one priority, so it is not used. */
    public static void execute(Runnable task, int priority) {
        executor.execute(task);
    }

    public static ThreadPoolExecutor getThreadPoolExecutor() {
        return executor;
    }
}
