package com.taobao.android.task;

import android.os.Process;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Shared background pool. Queued tasks run by priority, the lower number first (1 is the highest);
 * tasks of the same priority run in the order they came.
 */
public class Coordinator {

    private static final int DEFAULT_PRIORITY = 10;
    private static final AtomicLong SEQUENCE = new AtomicLong();

    public static final ThreadPoolExecutor sThreadPoolExecutor;

    static {
        int size = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));
        sThreadPoolExecutor = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "Coordinator-" + count.incrementAndGet());
            }
        }) {
            // The queue orders by priority: a task handed in directly (submit, execute) runs at the
            // default one.
            @Override
            public void execute(Runnable command) {
                super.execute(command instanceof Queued ? command : new Queued(command, DEFAULT_PRIORITY));
            }
        };
        sThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * A task with a name for logs and traces, and an optional thread priority (android.os.Process
     * values) that the pool thread takes while it runs.
     */
    public abstract static class TaggedRunnable implements Runnable {
        public final String tag;
        private Integer threadPriority;

        public TaggedRunnable(String tag) {
            this.tag = tag;
        }

        public void setThreadPriority(int priority) {
            this.threadPriority = priority;
        }

        @Override
        public String toString() {
            return tag;
        }
    }

    public static void execute(Runnable task) {
        execute(task, DEFAULT_PRIORITY);
    }

    public static void execute(Runnable task, int priority) {
        if (task != null) {
            sThreadPoolExecutor.execute(new Queued(task, priority));
        }
    }

    /** Runs the task on the calling thread, now. */
    public static void runTask(TaggedRunnable task) {
        if (task != null) {
            task.run();
        }
    }

    public static void postTask(TaggedRunnable task) {
        execute(task);
    }

    /** Queues the task on the pool once delayMillis have passed. */
    public static void postTask(final TaggedRunnable task, int delayMillis) {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                execute(task);
            }
        }, delayMillis);
    }

    private static final class Queued implements Runnable, Comparable<Queued> {
        private final Runnable task;
        private final int priority;
        private final long order = SEQUENCE.getAndIncrement();

        Queued(Runnable task, int priority) {
            this.task = task;
            this.priority = priority;
        }

        @Override
        public int compareTo(Queued other) {
            if (priority != other.priority) {
                return priority < other.priority ? -1 : 1;
            }
            return order < other.order ? -1 : (order == other.order ? 0 : 1);
        }

        @Override
        public void run() {
            Integer threadPriority = task instanceof TaggedRunnable ? ((TaggedRunnable) task).threadPriority : null;
            int before = Process.getThreadPriority(Process.myTid());
            if (threadPriority != null) {
                Process.setThreadPriority(threadPriority);
            }
            try {
                task.run();
            } finally {
                if (threadPriority != null) {
                    Process.setThreadPriority(before);
                }
            }
        }
    }
}
