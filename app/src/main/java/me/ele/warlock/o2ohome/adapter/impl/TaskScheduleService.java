/*
 * Lazily created singleton around one ScheduledThreadPoolExecutor. execute, acquireExecutor and
 * acquireScheduledExecutor all share that executor, so tasks from every caller compete for the
 * same threads. The ScheduleType argument does not pick a different pool.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class TaskScheduleService {

    private static final Object sLock = new Object();
    private static TaskScheduleService instance;
    private ScheduledThreadPoolExecutor service;

    public static final int MIN_TASK_WEIGHT = -10;
    public static final int NORMAL_TASK_WEIGHT = 0;
    public static final int MAX_TASK_WEIGHT = 10;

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
        ORDERED
    }

    public static TaskScheduleService getInstance() {

        // Creation happens under sLock, so concurrent first calls still end up with a single
        // instance.
        synchronized (sLock) {
            if (instance == null) {
                instance = new TaskScheduleService();
            }
        }
        return instance;
    }

    private TaskScheduleService() {
        // ScheduledThreadPoolExecutor keeps a fixed core of 5 threads with an unbounded queue. At
        // most 5 tasks run at once, and the rest wait.
        service = new ScheduledThreadPoolExecutor(5);
    }

    public void execute(Runnable runnable) {

        service.execute(runnable);
    }


    /**
     * Returns the shared executor for every ScheduleType, including UNKNOWN.
     */
    public ScheduledThreadPoolExecutor acquireExecutor(ScheduleType scheduleType) {

        return service;
    }


    public ScheduledThreadPoolExecutor acquireScheduledExecutor() {

        return service;
    }


}
