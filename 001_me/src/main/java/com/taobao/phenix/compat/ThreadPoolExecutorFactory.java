/*
 * Supplies a single-thread executor for stats reporting and the thread factory that names its
 * threads.
 */
package com.taobao.phenix.compat;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ThreadPoolExecutorFactory
 */
public class ThreadPoolExecutorFactory {
    /**
     * One core thread with an unbounded deque; allowCoreThreadTimeOut below lets that thread exit
     * after 30 idle seconds.
     */
    private static ThreadPoolExecutor statExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingDeque(), new Factory("phenix-stat"));

    static {
        statExecutor.allowCoreThreadTimeOut(true);
    }

    public static void report(Runnable run) {
        // When async reporting is off, the runnable runs on the caller's thread; submit failures
        // are swallowed.
        if (StatMonitor4Phenix.isReporterAsyncEnable()) {
            try {
                statExecutor.submit(run);
            } catch (Throwable e) {

            }
        } else {
            run.run();
        }
    }

    public static class Factory implements ThreadFactory {

        AtomicInteger seq = new AtomicInteger(0);

        String name;

        Factory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Names are the prefix plus a counter starting at 1, for example phenix-stat1.
            Thread t = new Thread(r, name + seq.incrementAndGet());
            t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}
