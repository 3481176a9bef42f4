/*
 * Lazily created singleton around one fixed-size thread pool; callers hand Runnables to execute,
 * which ignores null tasks and queues the rest on the shared pool.
 */
package com.o2o.ad.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AdSdkExecutors {

    /**
     * Pool size is twice the processor count plus one, e.g. 4 cores give 9 threads.
     */
    private final static int N_THREADS = Runtime.getRuntime().availableProcessors() * 2 + 1;

    private final ExecutorService cachedThreadPool = Executors.newFixedThreadPool(N_THREADS, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            // Each worker is named only by its numeric thread id.
            t.setName("" + t.getId());
            return t;
        }
    });

    public static AdSdkExecutors getInstance() {
        return Holder.INSTANCE;
    }

    private AdSdkExecutors() {
    }


    /**
     * execute a task
     */
    public void execute(Runnable task) {
        if (task == null) {
            return;
        }

        cachedThreadPool.execute(task);
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, so the pool is not
     * built until then.
     */
    private static class Holder {
        public static AdSdkExecutors INSTANCE = new AdSdkExecutors();
    }
}
