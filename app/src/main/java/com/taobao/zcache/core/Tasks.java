/*
 * Runs work either on one shared, unbounded thread pool or inline, depending on whether the caller
 * is on the main thread.
 */
package com.taobao.zcache.core;

import android.os.Looper;

import androidx.annotation.RestrictTo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public class Tasks {
    private static transient IpChange $ipChange;
    // Core size 0 with a SynchronousQueue hands each task straight to an idle thread or to a new
    // one, so nothing waits in a queue and thread count has no practical cap; threads idle for 3
    // seconds exit.
    private static final ExecutorService tempTaskQueue = new ThreadPoolExecutor(0, 2147483647, 3L, TimeUnit.SECONDS, new SynchronousQueue(), new ThreadFactory() {
        private static transient IpChange $ipChange;

        @Override
        public Thread newThread(Runnable r) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "89781")) {
                return (Thread)change.ipc$dispatch("89781", new Object[]{this, r});
            } else {
                // The name carries the hash code of the Runnable given to newThread, so names are
                // not guaranteed unique.
                return new Thread(r, "ZCache.TempTask_" + r.hashCode());
            }
        }
    });

    public Tasks() {
    }

    public static void executeTemp(Runnable r) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89851")) {
            change.ipc$dispatch("89851", new Object[]{r});
        } else {
            tempTaskQueue.execute(r);
        }
    }

    public static void executeGlobal(Runnable r) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89840")) {
            change.ipc$dispatch("89840", new Object[]{r});
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            tempTaskQueue.execute(r);
        } else {
            r.run();
        }

    }
}
