package com.taobao.android.job.core;

/** How the thread that schedules a stage takes part in running it. */
public enum SchedulePolicy {
    /** The calling thread waits while the executor runs every task. */
    IMMEDIATE,
    /** The calling thread also runs ready tasks handed to it through the stage's TaskDeffer. */
    DEFERRABLE
}
