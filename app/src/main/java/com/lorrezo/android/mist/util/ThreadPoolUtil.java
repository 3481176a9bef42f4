/*
 * A lazily created, process-wide singleton that hands runnables to a shared pool of five core
 * threads.
 */
package com.lorrezo.android.mist.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ThreadPoolUtil {

    private static ThreadPoolUtil sInstance = null;

    private static final Object sLock = new Object();

    private ExecutorService service=null;
    public static ThreadPoolUtil getInstance(){

        // The lock makes concurrent first calls create only one instance.
        synchronized (sLock){
            if(sInstance==null){
                sInstance = new ThreadPoolUtil();
            }
        }
        return sInstance;
    }

    private ThreadPoolUtil(){
        // A ScheduledThreadPoolExecutor keeps its size at the core count of 5 and queues further
        // tasks.
        service   = new ScheduledThreadPoolExecutor(5);
    }

    public void execute(Runnable runnable){
        service.execute(runnable);
    }

}
