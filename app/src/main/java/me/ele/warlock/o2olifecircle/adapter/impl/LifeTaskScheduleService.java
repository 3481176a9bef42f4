package me.ele.warlock.o2olifecircle.adapter.impl;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Thread pool service.
 *
 */
public class LifeTaskScheduleService {

    private static LifeTaskScheduleService instance;
    private ScheduledThreadPoolExecutor service;

    /**
     * One pool with 5 core threads, shared by every caller of this service.
     */
    private LifeTaskScheduleService() {
        /** Create thread pool */
        service = new ScheduledThreadPoolExecutor(5);
    }

    /**
     * The type does not pick an executor: acquireExecutor returns the same pool for every value.
     */
    public enum ScheduleType {
        /**
         * Unknown Type
         */
        UNKNOWN,
        /**
         * Urgency of display
         */
        URGENT_DISPLAY,
        /**
         * Urgent but not required to display
         */
        URGENT,
        /**
         * Normal operation
         */
        NORMAL,
        /**
         * Type of read-write file
         */
        IO,
        /**
         * Remote procedure calls
         */
        RPC,
        /**
         * Synchro tasks
         */
        SYNC,
        MMS_HTTP,
        MMS_DJANGO,
        /**
         * Ordered task
         */
        ORDERED,

    }

    private static final Object sLock = new Object();

    public static LifeTaskScheduleService getInstance() {
        // Creation is guarded by sLock so concurrent first calls receive the same instance.
        synchronized (sLock) {
            if (instance == null) {
                instance = new LifeTaskScheduleService();
            }
        }
        return instance;
    }

    /**
     * Executing non-Periodic Scheduled Task
     */
    public void execute(Runnable task) {
        // Runs the task once, with no delay, on the shared pool.
        service.execute(task);
    }

    /**
     * Get ScheduledThreadPoolExecutor, can perform various operations
     *
     * @param type task type
     */
    public ScheduledThreadPoolExecutor acquireExecutor(ScheduleType type) {
        return service;
    }

    /**
     * Get ScheduledThreadPoolExecutor, can perform various operations
     */
    public ScheduledThreadPoolExecutor acquireScheduledExecutor() {
        return service;
    }

    /**
     * Task weights range from -10 to 10, with 0 as normal.
     */
    public static final int MAX_TASK_WEIGHT = 10;
    public static final int NORMAL_TASK_WEIGHT = 0;
    public static final int MIN_TASK_WEIGHT = -10;
}
