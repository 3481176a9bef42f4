/*
 * Lazily creates one process-wide scheduled thread pool with five core threads and uses it to run
 * a task once after a delay.
 */
package me.ele.warlock.walle.util;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScheduleService {

    private static ScheduleService instance;

    public static ScheduleService getInstance() {
        if (instance == null) {
            synchronized (ScheduleService.class) {
                if (instance == null) {
                    instance = new ScheduleService();
                }
            }
        }
        return instance;
    }

    private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(5);

    private ScheduleService() {
    }

    public void schedule(Runnable runnable, int interval, TimeUnit timeUnit) {
        // interval is the one-shot delay. The returned future is dropped, so a task scheduled here
        // cannot be cancelled through this class.
        executor.schedule(runnable, interval, timeUnit);
    }
}
