/*
 * Keeps one lazily created ThreadPoolExecutor behind getInstance, hands it out through getExecutor
 * and stops it in destroy. The pool keeps two core threads, grows to ten, lets extra idle threads
 * end after one hour and queues only one waiting task. A task that arrives while ten tasks run and
 * one waits is refused by the executor's default abort policy, which throws
 * RejectedExecutionException.
 */
package com.alibaba.triver.utils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@Deprecated
public class TriverThreadPool {

    private static transient /* synthetic */ IpChange $ipChange;

    private ThreadPoolExecutor mThreadPoolExecutor ;
    private static TriverThreadPool mInstance = null;

    /**
     * Numbers the threads thread_no_1, thread_no_2 and so on for the whole life of this instance,
     * and the numbers are only used in thread names and the debug log.
     */
    private AtomicInteger count = new AtomicInteger(0);
    private TriverThreadPool(){
        mThreadPoolExecutor = new ThreadPoolExecutor(2, 10,
                1, TimeUnit.HOURS, new ArrayBlockingQueue<Runnable>(1),
                new ThreadFactory() {

                    @Override
                    public Thread newThread(@NonNull Runnable r) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "172076")) {
                            return (Thread) change.ipc$dispatch("172076", new Object[]{this, r});
                        }
                        final String number = "thread_no_"+ count.addAndGet(1);
                        RVLogger.d("RVThreadPool", "create thread " + number );
                        return new Thread(r, number);
                    }

                });
    }



    public static TriverThreadPool getInstance(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172038")) {
            return (TriverThreadPool) change.ipc$dispatch("172038", new Object[0]);
        }
        if (mInstance == null){
            mInstance = new TriverThreadPool();
        }
        return mInstance;
    }


    public ThreadPoolExecutor getExecutor(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172034")) {
            return (ThreadPoolExecutor) change.ipc$dispatch("172034", new Object[]{this});
        }
        return mThreadPoolExecutor;
    }


    /**
     * shutdownNow interrupts running tasks and drops queued ones; mInstance is not cleared, so
     * getInstance later returns this same stopped pool, which refuses new tasks.
     */
    public void destroy(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172026")) {
            change.ipc$dispatch("172026", new Object[]{this});
            return;
        }
        if (mThreadPoolExecutor != null){
            mThreadPoolExecutor.shutdownNow();
        }
    }
}
