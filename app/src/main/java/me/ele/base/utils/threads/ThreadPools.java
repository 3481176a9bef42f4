/*
 * Process-wide access point for background work. A lazily created singleton holds ECoordinator's
 * default thread pool, and submit hands tasks to it. getMainHandler returns a Handler bound to the
 * main looper for running work on the main thread.
 */
package me.ele.base.utils.threads;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.ECoordinator;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class ThreadPools {

    private static transient IpChange $ipChange;
    /**
     * Created on the first getInstance call and never reset.
     */
    private static ThreadPools instance;
    private ExecutorService executor;

    private ThreadPools() {
        // The executor is fetched once and kept for the life of the singleton.
        executor = ECoordinator.getDefaultThreadPoolExecutor();
    }

    public static ThreadPools getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83240")) {
            return (ThreadPools) ipChange.ipc$dispatch("83240", new Object[0]);
        }
        if (null == instance) {
            synchronized (ThreadPools.class) {
                // Rechecked inside the lock so that a thread which waited on the lock does not
                // replace the instance another thread has just created.
                if (null == instance) {
                    instance = new ThreadPools();
                }
            }
        }

        return instance;
    }

    private static ThreadFactory createThreadFactory(final String name, final boolean daemon) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83262")) {
            return (ThreadFactory) ipChange.ipc$dispatch("83262", new Object[]{name, Boolean.valueOf(daemon)});
        }
        return new ThreadFactory() {
            private static transient IpChange $ipChange;

            @Override
            public Thread newThread(@NonNull Runnable r) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "83285")) {
                    return (Thread) ipChange2.ipc$dispatch("83285", new Object[]{this, r});
                }
                Thread thread = new Thread(r, name);
                thread.setPriority(10);
                thread.setDaemon(daemon);

                return thread;
            }
        };
    }

    public static Handler getMainHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83249")) {
            return (Handler) ipChange.ipc$dispatch("83249", new Object[0]);
        }
        // A new Handler is built on every call; all of them post to the same main-thread message
        // queue.
        return new Handler(Looper.getMainLooper());
    }

    public ExecutorService getExecutor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83233")) {
            return (ExecutorService) ipChange.ipc$dispatch("83233", new Object[]{this});
        }
        // Returns the held executor itself, so calls on it such as shutdown act on the same pool
        // that submit uses.
        return executor;
    }

    public Future<?> submit(Runnable run) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83257")) {
            return (Future) ipChange.ipc$dispatch("83257", new Object[]{this, run});
        }
        // Per ExecutorService.submit, an exception thrown by run is stored in the returned Future
        // and surfaces only through Future.get.
        return executor.submit(run);
    }
}
