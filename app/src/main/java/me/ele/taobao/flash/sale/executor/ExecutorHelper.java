/*
 * Sends background work to one shared fixed-size pool of daemon threads; execute runs a task
 * without returning a result, while submit returns a Future for it.
 */
package me.ele.taobao.flash.sale.executor;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the flash sale modules' background work on one shared pool of daemon threads.
 */
public final class ExecutorHelper {

    private static final AtomicInteger COUNT = new AtomicInteger();

    /**
     * The pool has at least two threads: a one-core device gets max(2, 1) = 2, and an eight-core
     * device gets 8.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), r -> {
                Thread thread = new Thread(r, "flash-sale-" + COUNT.incrementAndGet());
                // Daemon threads do not keep the process alive when other threads end.
                thread.setDaemon(true);
                return thread;
            });

    private ExecutorHelper() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static <T> Future<T> submit(Callable<T> callable) {
        return EXECUTOR.submit(callable);
    }
}
