/*
 * Hands out one of three executors by type: UI runnables are posted to a main-looper Handler,
 * WORKER runnables go to one HandlerThread, and any other type goes to a bounded thread pool. The
 * worker thread starts on the first WORKER request, so the worker executor can post only after
 * getExecutor has been called with WORKER.
 */
package com.taobao.process.interaction.utils.executor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.taobao.process.interaction.utils.log.PLogger;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorImpl implements RVExecutorService {

    private static final String TAG = "ExecutorImpl";
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Keeps the core size between 2 and 4: 8 CPUs gives min(7, 4) = 4, while 2 CPUs gives max(2,
     * 1) = 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Handler mWorkerHandler = null;
    private Executor mUiExecutor = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            mHandler.post(runnable);
        }
    };

    private Executor mWorkerExecutor = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            try {
                // mWorkerHandler stays null until getExecutor(WORKER) runs; an exception thrown
                // here is caught and logged, and the runnable is not run.
                mWorkerHandler.post(runnable);
            } catch (Exception e) {
                PLogger.e(TAG, "worker execute exception:", e);
            }
        }
    };


    /**
     * Extra threads up to the maximum are added only once the 128-slot queue is full; beyond that,
     * the default rejection policy throws RejectedExecutionException.
     */
    private Executor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(128), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable , "process-interaction-normal");
        }
    });

    @Override
    public Executor getExecutor(ExecutorType type) {
        if (type == ExecutorType.UI) {
            return mUiExecutor;
        }

        if(type == ExecutorType.WORKER){
            // worker thread is created lazily on first request
            if(mWorkerHandler == null){
                HandlerThread ht = new HandlerThread("process-interaction-worker");
                ht.start();
                mWorkerHandler = new Handler(ht.getLooper());
            }

            return mWorkerExecutor;
        }
        // Any type other than UI and WORKER, null included, gets the shared pool.
        return executor;
    }
}
