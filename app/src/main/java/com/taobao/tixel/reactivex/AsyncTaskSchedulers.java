/*
 * Exposes the two AsyncTask executors as RxJava schedulers, created once when the class loads.
 */
package com.taobao.tixel.reactivex;

import android.os.AsyncTask;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class AsyncTaskSchedulers {

    /**
     * Scheduler backed by {@link android.os.AsyncTask#THREAD_POOL_EXECUTOR}.
     */
    public static final Scheduler THREAD_POOL;

    /**
     * Backed by AsyncTask.SERIAL_EXECUTOR, so tasks run one at a time in submission order.
     */
    public static final Scheduler SERIAL;

    static {
        THREAD_POOL = Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR);
        SERIAL = Schedulers.from(AsyncTask.SERIAL_EXECUTOR);
    }
}
