/*
 * Holds the TaskSchedulerImpl built from the optional executor service given at construction; code
 * in the same package reads it back through getTaskScheduler.
 */
package com.taobao.android.job.core;

import androidx.annotation.Nullable;

import java.util.concurrent.ExecutorService;

/**
 * DAG Scheduler Configuration
 */

public class DAGSchedulerConfig<T,R> {

   private final TaskScheduler<T,R> taskScheduler;

    public DAGSchedulerConfig(@Nullable ExecutorService executorService) {
        taskScheduler = new TaskSchedulerImpl<T,R>(executorService);
    }

    TaskScheduler<T,R> getTaskScheduler() {
        return taskScheduler;
    }

}
