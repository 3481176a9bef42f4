/*
 * Stand-in for the maker's network client SDK's AmdcThreadPoolExecutor: the thread that runs the address-dispatch tasks.
 */
package anet.channel.strategy.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class AmdcThreadPoolExecutor {

    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "amdc");
        t.setDaemon(true);
        return t;
    });

    private AmdcThreadPoolExecutor() {
    }

    public static void submitTask(Runnable task) {
        EXECUTOR.submit(task);
    }

    public static void scheduleTask(Runnable task, long delayMillis) {
        EXECUTOR.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
