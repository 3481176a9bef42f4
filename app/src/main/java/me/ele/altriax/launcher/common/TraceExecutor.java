/*
 * Runs trace tasks on a static one-thread pool with an unbounded queue, so tasks wait and run in
 * order; its factory names threads "altriax-trace-N" at maximum priority.
 */
package me.ele.altriax.launcher.common;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TraceExecutor {
    public static final ThreadPoolExecutor EXECUTOR;
    private static final int POOL_SIZE = 1;

    public static void execute(@NonNull Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    static {
        // Core and maximum size are both 1, so the pool never grows, and the 1 ms keep-alive never
        // applies.
        EXECUTOR = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE,
                1L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new TraceThreadFactory());
    }

    public static class TraceThreadFactory implements ThreadFactory {
        private static final String THREAD_NAME_PREFIX = "altriax-trace-";
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup group;

        TraceThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            // The group comes from the security manager if one is installed, otherwise from the
            // thread constructing the factory.
            group = ((s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup());
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            // A stack size of 0 means the platform default; the counter starts at 1, so the first
            // thread is "altriax-trace-1".
            Thread t = new Thread(group, r, THREAD_NAME_PREFIX + threadNumber.getAndIncrement(), 0);
            if (t.getPriority() != Thread.MAX_PRIORITY) {
                t.setPriority(Thread.MAX_PRIORITY);
            }
            return t;
        }
    }
}
