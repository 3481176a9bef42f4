/*
 * Task-scheduling contract for walle background work: immediate submit or execute, a one-shot
 * delayed run, and repeating runs with a fixed delay. DEFAULT backs every method with a single
 * ScheduledThreadPoolExecutor. It builds that executor on first use and then keeps it, so all
 * callers share its threads and queue.
 */
package me.ele.android.lwalle;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public interface TaskExecutor2 {

    Future<?> submit3(Runnable runnable);

    <T> Future<T> submit4(Callable<T> callable);

    void execute2(Runnable runnable);

    /**
     * Despite the parameter name, the count is read in the given unit, so schedule2(r, 500,
     * MILLISECONDS) runs r once after half a second.
     */
    ScheduledFuture<?> schedule2(Runnable runnable, int seconds, TimeUnit unit);

    ScheduledFuture<?> scheduleWithFixedDelay2(Runnable runnable, long initialDelay,
                                               long delay, TimeUnit unit);

    ScheduledFuture<?> scheduleRepeating(Runnable runnable, long initialDelay, long delay, TimeUnit unit);

    TaskExecutor2 DEFAULT = new TaskExecutor2() {

        // Null until getExecutor() first runs; every method reaches the executor only through that
        // call.
        private ScheduledThreadPoolExecutor executor;

        // Created lazily on first use, with a pool of five threads.
        private ScheduledThreadPoolExecutor getExecutor() {
            if (executor == null) {
                executor = new ScheduledThreadPoolExecutor(5);
            }
            return executor;
        }

        @Override
        public <T> Future<T> submit4(Callable<T> callable) {
            return getExecutor().submit(callable);
        }

        @Override
        public Future<?> submit3(Runnable runnable) {
            return getExecutor().submit(runnable);
        }

        @Override
        public void execute2(Runnable runnable) {
            getExecutor().execute(runnable);
        }

        @Override
        public ScheduledFuture<?> schedule2(Runnable runnable, int seconds, TimeUnit unit) {
            return getExecutor().schedule(runnable,
                    seconds, unit);
        }

        @Override
        public ScheduledFuture<?> scheduleWithFixedDelay2(Runnable runnable,
                                                          long initialDelay,
                                                          long delay,
                                                          TimeUnit unit) {
            return getExecutor().scheduleWithFixedDelay(runnable,
                    initialDelay,
                    delay,
                    unit);
        }

        @Override
        public ScheduledFuture<?> scheduleRepeating(Runnable runnable, long initialDelay, long delay, TimeUnit unit) {
            // Behaves the same as scheduleWithFixedDelay2: the delay counts from the end of one
            // run to the start of the next. With initialDelay 10, delay 60 seconds and a task that
            // takes 5 seconds, runs start at 10, 75 and 140 seconds.
            return getExecutor().scheduleWithFixedDelay(runnable, initialDelay, delay, unit);
        }
    };
}
