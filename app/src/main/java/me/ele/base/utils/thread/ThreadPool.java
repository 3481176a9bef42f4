/*
 * Keeps one lazily created, process-wide wrapper around ECoordinator's default thread pool
 * executor, which is fetched once in the constructor. Callers reach that executor through
 * getExecutor or through submit. A static helper builds a Handler bound to the main looper.
 * newThreadFactory builds factories for named threads at maximum priority, with a daemon flag the
 * caller chooses.
 */
package me.ele.base.utils.thread;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.ECoordinator;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class ThreadPool {

    private static ThreadPool instance;
    /**
     * Set only in the private constructor, so every caller of getExecutor or submit on the
     * instance shares the same pool.
     */
    private ExecutorService executor;
    private transient static IpChange $ipChange;

    private ThreadPool() {
        executor = ECoordinator.getDefaultThreadPoolExecutor();
    }

    public static ThreadPool getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "67437")) {
            return (ThreadPool) $ipChange.ipc$dispatch("67437", new Object[0]);
        }
        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (ThreadPool.class) {
                if (instance == null) {
                    instance = new ThreadPool();
                }
            }
        }
        return instance;
    }

    private static ThreadFactory newThreadFactory(final String name,
                                                  final boolean daemon) {
        if (AndroidInstantRuntime.support($ipChange, "67459")) {
            return (ThreadFactory) $ipChange.ipc$dispatch("67459", new Object[]{
                    name, daemon
            });
        }
        return new ThreadFactory() {
            private transient static IpChange $ipChange;

            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                if (AndroidInstantRuntime.support($ipChange, "67478")) {
                    return (Thread) $ipChange.ipc$dispatch("67478", new Object[]{
                            this, runnable
                    });
                }
                // Every thread from one factory gets the same name, so its threads cannot be told
                // apart by name.
                Thread result = new Thread(runnable, name);
                result.setPriority(Thread.MAX_PRIORITY);
                result.setDaemon(daemon);
                return result;
            }
        };
    }

    public static Handler createMainHandler() {
        if (AndroidInstantRuntime.support($ipChange, "67444")) {
            return (Handler) $ipChange.ipc$dispatch("67444", new Object[0]);
        }
        // Returns a new Handler on each call. Runnables posted to it run on the main thread,
        // whichever thread created the Handler.
        return new Handler(Looper.getMainLooper());
    }

    public ExecutorService getExecutor() {
        if (AndroidInstantRuntime.support($ipChange, "67428")) {
            return (ExecutorService) $ipChange.ipc$dispatch("67428", new Object[]{
                    this
            });
        }
        return executor;
    }

    public Future<?> submit(Runnable runnable) {
        if (AndroidInstantRuntime.support($ipChange, "67451")) {
            return (Future) $ipChange.ipc$dispatch("67451", new Object[]{
                    this, runnable
            });
        }
        // The returned Future yields null from get once the runnable finishes normally, or wraps
        // any exception the runnable threw.
        return executor.submit(runnable);
    }
}
