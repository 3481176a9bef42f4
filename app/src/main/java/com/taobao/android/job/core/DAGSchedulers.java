package com.taobao.android.job.core;

/**
 * The factory class to get DAGScheduler by a DAGSchedulerConfig instance.
 */

public class DAGSchedulers {


    private DAGSchedulers() {

    }

    /**
     * Each call builds a new scheduler. Nothing is cached.
     */
    public static <T, R> DAGScheduler<T, R> with(DAGSchedulerConfig<T, R> dagSchedulerConfig) {
        return new DAGSchedulerImpl<T, R>(dagSchedulerConfig);
    }


}
