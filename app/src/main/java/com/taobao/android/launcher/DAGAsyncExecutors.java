/*
 * Keeps a second, separate fixed-size pool built the same way, and execute submits runnables to
 * it. Its thread names use the altriax-n-async- prefix, so its workers can be told apart from the
 * altriax-x-async- pool's.
 */
package com.taobao.android.launcher;

import androidx.annotation.NonNull;

import com.taobao.android.job.core.helper.ThreadPoolHelpers;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DAGAsyncExecutors {

    private static final int poolSize;

    static {
        // Pool size comes from ThreadPoolHelpers.poolSize with a 0.f argument and is used for both
        // the core and the maximum size below.
        poolSize = ThreadPoolHelpers.poolSize(0.f);
    }

    public final static ThreadPoolExecutor executor = new ThreadPoolExecutor(poolSize, poolSize, 1, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new ThreadFactory());
    static {
        try {
            // Lets idle core threads time out after the 1 ms keep-alive; a Throwable thrown here
            // is printed, and the executor, already built, is still used.
            executor.allowCoreThreadTimeOut(true);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public static class ThreadFactory implements java.util.concurrent.ThreadFactory {

        private final ThreadGroup group;

        private static final String namePrefix = "altriax-n-async-";

        private final AtomicInteger threadNumber = new AtomicInteger(1);

        ThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            // A stack size of 0 leaves the thread's stack size to the platform default.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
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
