/*
 * Builds thread factories and bounded ThreadPoolExecutor instances for background work. The
 * factory from newThreadFactory can be passed to the executor builders. Each method first checks
 * the dispatch hook under its own key and returns the hooked result if one is supported. Every
 * pool has a fixed-capacity queue and no custom handler, so once it is full and at its thread
 * limit, submissions throw RejectedExecutionException.
 */
package me.ele.im.limoo.utils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {
    // Hot-patch hook; when a patch is installed, calls are dispatched to it instead.
    private static transient IpChange $ipChange;

    public static ThreadFactory newThreadFactory(final String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21312")) {
            return (ThreadFactory) ipChange.ipc$dispatch("21312", new Object[]{name});
        }
        return new ThreadFactory() {
            private static transient IpChange $ipChange;

            @Override // java.util.concurrent.ThreadFactory
            public Thread newThread(@NonNull Runnable runnable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "21315")) {
                    return (Thread) ipChange.ipc$dispatch("21315", new Object[]{this, runnable});
                }
                // Every thread from one factory shares the same name. Daemon status is set
                // explicitly because a new Thread otherwise inherits it from the creating thread.
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(false);
                return thread;
            }
        };
    }

    public static ExecutorService SingleThreadExecutor(ThreadFactory threadFactory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21301")) {
            return (ExecutorService) ipChange.ipc$dispatch("21301", new Object[]{threadFactory});
        }
        // Here one worker takes 100 queued tasks, so a 101st pending task while the worker is busy
        // is rejected. The timeout lets the idle worker exit after 60 s; the next submit starts a
        // new one.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(100), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return threadPoolExecutor;
    }

    public static ExecutorService ThreadExecutor(int corePoolSize, int maximumPoolSize, int queueCapacity, ThreadFactory threadFactory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21308")) {
            return (ExecutorService) ipChange.ipc$dispatch("21308", new Object[]{Integer.valueOf(corePoolSize), Integer.valueOf(maximumPoolSize), Integer.valueOf(queueCapacity), threadFactory});
        }
        // Threads beyond core start only once the queue is full. For example, core 2, max 4 and
        // capacity 10 run 2 tasks and queue 10, the 13th and 14th tasks start extra threads, and
        // the 15th is rejected.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(queueCapacity), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return threadPoolExecutor;
    }

    public static ExecutorService SingleThreadExecutor(int corePoolSize, int maximumPoolSize, long keepAliveMillis, ThreadFactory threadFactory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21305")) {
            return (ExecutorService) ipChange.ipc$dispatch("21305", new Object[]{Integer.valueOf(corePoolSize), Integer.valueOf(maximumPoolSize), Long.valueOf(keepAliveMillis), threadFactory});
        }
        // Thread counts come from the arguments. Core threads never time out here; the millisecond
        // keep-alive applies only to threads above core.
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveMillis, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(100), threadFactory);
    }
}
