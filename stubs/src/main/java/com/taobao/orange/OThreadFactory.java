/*
 * Stand-in for the remote configuration SDK's threads: one scheduler for its work and one for
 * its disk work.
 */
package com.taobao.orange;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class OThreadFactory {

    private static final ScheduledExecutorService WORK = Executors.newScheduledThreadPool(1, r -> {
        Thread thread = new Thread(r, "Orange-Work");
        thread.setDaemon(true);
        return thread;
    });
    private static final ScheduledExecutorService DISK = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "Orange-Disk");
        thread.setDaemon(true);
        return thread;
    });

    public static ScheduledFuture<?> execute(Runnable task) {
        return WORK.schedule(task, 0, TimeUnit.MILLISECONDS);
    }

    public static ScheduledFuture<?> execute(Runnable task, long delayMillis) {
        return WORK.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    public static ScheduledFuture<?> executeDisk(Runnable task) {
        return DISK.schedule(task, 0, TimeUnit.MILLISECONDS);
    }
}
