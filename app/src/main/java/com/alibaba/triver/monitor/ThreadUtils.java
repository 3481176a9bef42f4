/*
 * Runs tasks on one shared fixed pool of three threads; start queues the runnable and returns
 * immediately.
 */
package com.alibaba.triver.monitor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static Executor executor = Executors.newFixedThreadPool(3);

    ThreadUtils() {
    }

    public static void start(Runnable runnable) {
        executor.execute(runnable);
    }
}
