/*
 * Runs monitoring tasks on a shared executor and creates HandlerThreads, with both parts swappable
 * through static setters. start lazily builds a default three-thread pool only when no executor
 * was set, so calling setThreadPool first replaces it entirely. createVacantHandlerThread asks the
 * installed maker, or builds a plain HandlerThread when none is set. Each method first checks
 * whether the $ipChange object handles its id and, if so, forwards the call to it instead.
 */
package com.taobao.monitor.common;

import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {
    private static transient IpChange $ipChange;
    /**
     * Stays null until setThreadPool or the first start call assigns it.
     */
    private static Executor executor;
    private static IHandlerThreadMaker VacantHandlerThreadMaker;

    public static void setThreadPool(Executor threadPool) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175499")) {
            change.ipc$dispatch("175499", new Object[]{threadPool});
        } else {
            executor = threadPool;
        }
    }

    public static void setVacantHandlerThreadMaker(IHandlerThreadMaker iHandlerThreadMaker) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175506")) {
            change.ipc$dispatch("175506", new Object[]{iHandlerThreadMaker});
        } else {
            VacantHandlerThreadMaker = iHandlerThreadMaker;
        }
    }

    public static void start(Runnable task) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175510")) {
            change.ipc$dispatch("175510", new Object[]{task});
            return;
        }
        // The default pool is built only on the first start that finds no executor.
        if (executor == null) {
            final AtomicInteger atomicInteger = new AtomicInteger(0);
            ThreadFactory threadFactory = new ThreadFactory() {
                private static transient IpChange $ipChange;

                @Override
                public Thread newThread(@NonNull Runnable runnable) {
                    IpChange factoryChange = $ipChange;
                    if (AndroidInstantRuntime.support(factoryChange, "175457")) {
                        return (Thread) factoryChange.ipc$dispatch("175457", new Object[]{this, runnable});
                    }
                    // One counter per factory gives thread names APM-common-0, APM-common-1, and
                    // so on.
                    return new Thread(runnable, "APM-common-" + atomicInteger.getAndIncrement());
                }
            };
            // Three core and three max threads with an unbounded queue, so extra tasks wait in the
            // queue and the pool never grows past three.
            ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(3, 3, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), threadFactory, new ThreadPoolExecutor.AbortPolicy());
            // The keep-alive must be nonzero before allowCoreThreadTimeOut(true), which throws on
            // a zero keep-alive; with both set, idle threads exit after 3 s.
            threadPoolExecutor.setKeepAliveTime(3000, TimeUnit.MILLISECONDS);
            threadPoolExecutor.allowCoreThreadTimeOut(true);
            executor = threadPoolExecutor;
        }
        executor.execute(task);
    }

    public static HandlerThread createVacantHandlerThread(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175494")) {
            return (HandlerThread) change.ipc$dispatch("175494", new Object[]{name});
        }
        // The field is read once into a local, so the null check and the make call use the same
        // maker.
        IHandlerThreadMaker maker = VacantHandlerThreadMaker;
        if (maker == null) {
            return new HandlerThread(name);
        } else {
            return maker.make(name);
        }
    }
}
