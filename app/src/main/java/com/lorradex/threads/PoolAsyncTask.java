/*
 * Lets AsyncTask subclasses run on one executor that they all share, reached through runOnPool
 * instead of the platform's own executors.
 */
package com.lorradex.threads;

import android.os.AsyncTask;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.thread2.NamedThreadFactory2;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

/**
 * AsyncTask that can run on its own shared executor.
 */
@VersionInfo({0, 1, 669, 57})
public abstract class PoolAsyncTask<Params, Progress, Result> 
        extends AsyncTask<Params, Progress, Result> {
    // Returns what executeOnExecutor returns, which is this task itself, so the usual AsyncTask
    // one-run-per-instance rule still applies.
    public AsyncTask<Params, Progress, Result> runOnPool(Params... params) {
        return executeOnExecutor(DEFAULT_EXECUTOR, params);
    }
    
    // Static, so every subclass shares it; core size 0 with a SynchronousQueue keeps no idle core
    // threads and allows up to 20 running at once.
    public static final Executor DEFAULT_EXECUTOR 
            = new SafeThreadPoolExecutor(0, 20, 3L, TimeUnit.MILLISECONDS, 
                                         new SynchronousQueue(), 
                                         new NamedThreadFactory2("PAsyncTask"));
}
