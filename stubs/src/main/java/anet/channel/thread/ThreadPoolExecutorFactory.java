/*
 * Stand-in for the maker's network client SDK's ThreadPoolExecutorFactory: the network layer's worker threads.
 */
package anet.channel.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolExecutorFactory {

    public static final class Priority {
        public static final int HIGH = 0;
        public static final int NORMAL = 1;
        public static final int LOW = 2;

        private Priority() {
        }
    }

    private static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(2, r -> {
        Thread t = new Thread(r, "anet-worker");
        t.setDaemon(true);
        return t;
    });

    private ThreadPoolExecutorFactory() {
    }

    /**
     * This stub ignores priority and queues every task on one shared pool, unlike the real
     * factory, which orders tasks by it.
     */
    public static Future<?> submitPriorityTask(Runnable task, int priority) {
        return SCHEDULER.submit(task);
    }

    public static Future<?> submitScheduledTask(Runnable task) {
        return SCHEDULER.submit(task);
    }

    public static Future<?> submitScheduledTask(Runnable task, long delay, TimeUnit unit) {
        return SCHEDULER.schedule(task, delay, unit);
    }

    public static Future<?> submitBackupTask(Runnable task) {
        return SCHEDULER.submit(task);
    }

    public static Future<?> submitDetectTask(Runnable task) {
        return SCHEDULER.submit(task);
    }
}
