/*
 * Provides two background executors, one for full-trace work and one for WV plugin work. Each runs
 * submitted tasks one at a time, in submission order, on a single named thread. The work queues
 * are unbounded, so submit does not reject tasks for lack of capacity. The single thread may exit
 * after 30 idle seconds and is recreated when the next task arrives.
 */
package com.taobao.analysis.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolExecutorFactory {
    // Hot-patch hook, set by the instant-run runtime
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-215261532);
    }

    private static ThreadPoolExecutor fullTraceExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingDeque(), new Factory("Full-Trace"));
    private static ThreadPoolExecutor wvPluginExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingDeque(), new Factory("Full-Trace-WV"));

    public static class Factory implements ThreadFactory {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1922208490);
            ReportUtil.addClassCallTime(-1938806936);
        }

        /**
         * Counter kept per factory, so threads are named Full-Trace1, Full-Trace2 and so on;
         * incrementAndGet keeps the names unique across concurrent calls.
         */
        AtomicInteger seq = new AtomicInteger(0);
        String name;

        Factory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "114149")) {
                return (Thread) ipChange.ipc$dispatch("114149", new Object[]{this, runnable});
            }
            Thread thread = new Thread(runnable, this.name + this.seq.incrementAndGet());
            // 5 is Thread.NORM_PRIORITY, so the thread does not keep a different priority
            // inherited from the thread that created it.
            thread.setPriority(5);
            return thread;
        }
    }

    static {
        // Static initializers run in text order, so this block sees both executors already built;
        // allowing core timeout lets the lone core thread end when it is idle.
        fullTraceExecutor.allowCoreThreadTimeOut(true);
        wvPluginExecutor.allowCoreThreadTimeOut(true);
    }

    public static Future<?> submitFullTraceTask(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114159")) {
            return (Future) ipChange.ipc$dispatch("114159", new Object[]{runnable});
        }
        return fullTraceExecutor.submit(runnable);
    }

    public static Future<?> submitWVPluginTask(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114165")) {
            return (Future) ipChange.ipc$dispatch("114165", new Object[]{runnable});
        }
        return wvPluginExecutor.submit(runnable);
    }
}
