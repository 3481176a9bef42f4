package me.ele.warlock.o2olifecircle.adapter.impl;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Thread pool service.
 *
 */
public class TaskScheduleService {

    private static TaskScheduleService instance;
    private ScheduledThreadPoolExecutor service;

    /**
     * Single pool of 5 core threads, shared by all users of this service.
     */
    private TaskScheduleService() {
        /** Create thread pool */
        service = new ScheduledThreadPoolExecutor(5);
    }

    /**
     * acquireExecutor ignores the type, so every value maps to the same pool.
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

    public static TaskScheduleService getInstance() {
        // sLock guards creation, so concurrent first callers get one instance.
        synchronized (sLock) {
            if (instance == null) {
                instance = new TaskScheduleService();
            }
        }
        return instance;
    }

    /**
     * Executing non-Periodic Scheduled Task
     */
    public void execute(Runnable task) {
        // One-off task with no delay on the shared pool.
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
     * Task weights span -10 to 10; 0 is the normal weight.
     */
    public static final int MAX_TASK_WEIGHT = 10;
    public static final int NORMAL_TASK_WEIGHT = 0;
    public static final int MIN_TASK_WEIGHT = -10;
}
