/*
 * Holds one shared fixed-size thread pool for asynchronous launcher work, and execute hands
 * runnables to it. Threads come from the nested factory, which numbers and names them and runs
 * them at maximum priority.
 */
package com.taobao.android.launcher;

import androidx.annotation.NonNull;

import com.taobao.android.job.core.helper.ThreadPoolHelpers;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AltriaXAsyncExecutors {

    private static final int poolSize;

    static {
        poolSize = ThreadPoolHelpers.poolSize(0.f);
    }

    /**
     * Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait in the
     * queue instead of adding threads.
     */
    public final static ThreadPoolExecutor executor = new ThreadPoolExecutor(poolSize, poolSize, 1, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new ThreadFactory());
    static {
        try {
            // With the 1 ms keep-alive, idle core threads exit almost at once and are recreated on
            // demand; any failure here is only printed.
            executor.allowCoreThreadTimeOut(true);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public static class ThreadFactory implements java.util.concurrent.ThreadFactory {

        private final ThreadGroup group;

        private final AtomicInteger threadNumber = new AtomicInteger(1);

        private static final String namePrefix = "altriax-x-async-";

        ThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            // Numbering starts at 1, so the first thread is altriax-x-async-1, the next
            // altriax-x-async-2, and so on.
            String threadName = namePrefix + threadNumber.getAndIncrement();
            Thread t = new Thread(group, r, threadName, 0);
            if (t.getPriority() != Thread.MAX_PRIORITY) {
                t.setPriority(Thread.MAX_PRIORITY);
            }
            return t;
        }
    }
    public static void execute(@NonNull Runnable runnable) {
        executor.execute(runnable);
    }
}
