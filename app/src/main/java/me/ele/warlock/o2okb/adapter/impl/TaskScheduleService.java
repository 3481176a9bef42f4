/*
 * Hands out one shared ScheduledThreadPoolExecutor, created lazily inside a singleton under a
 * lock. Every way of getting an executor returns that same pool, whatever ScheduleType is asked
 * for.
 */
package me.ele.warlock.o2okb.adapter.impl;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class TaskScheduleService {
    public final static int MAX_TASK_WEIGHT = 10;
    public final static int MIN_TASK_WEIGHT = -10;
    public final static int NORMAL_TASK_WEIGHT = 0;

    private static final Object lock = new Object();

    private static TaskScheduleService instance;
    private ScheduledThreadPoolExecutor executor;

    public static TaskScheduleService getInstance() {
        // The lock makes concurrent first calls create exactly one instance; the return after the
        // block reads the already-set field.
        synchronized (lock) {
            if (null == instance) {
                instance = new TaskScheduleService();
            }
        }
        return instance;
    }

    private TaskScheduleService() {
        // Five core threads. This executor's queue is unbounded, so a sixth concurrent task waits
        // instead of starting a new thread.
        executor = new ScheduledThreadPoolExecutor(5);

    }

    public void execute(Runnable command) {
        executor.execute(command);
    }

    public ScheduledThreadPoolExecutor acquireExecutor(ScheduleType scheduleType) {
        // The scheduleType argument is not read, so every category shares the same five threads.
        return executor;
    }

    public ScheduledThreadPoolExecutor acquireScheduledExecutor() {
        return executor;
    }

    public enum ScheduleType {
        UNKNOWN,
        URGENT_DISPLAY,
        URGENT,
        NORMAL,
        IO,
        RPC,
        SYNC,
        MMS_HTTP,
        MMS_DJANGO,
        ORDERED;
    }
}
