/*
 * Lazily builds one thread pool for report tasks and hands it out through a synchronized getter,
 * so concurrent first calls still create a single pool. Its threads come from a factory that names
 * each thread "report_thread" and marks it non-daemon.
 */
package com.alibaba.sdk.android.httpdns.report;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ReportExecutor {
    // Instant-run patch hook, set by the runtime through reflection
    private static transient IpChange $ipChange;
    private ExecutorService executor;
    /**
     * Every pool thread gets the same name, so threads can only be told apart by their identity.
     */
    private final ThreadFactory threadFactory = new ThreadFactory() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(129532639);
            ReportUtil.addClassCallTime(-1938806936);
        }

        @Override
        public Thread newThread(Runnable r) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "190034")) {
                return (Thread) change.ipc$dispatch("190034", new Object[]{this, r});
            }
            Thread thread = new Thread(r, "report_thread");
            thread.setDaemon(false);
            return thread;
        }
    };

    static {
        ReportUtil.addClassCallTime(1778903762);
    }

    ReportExecutor() {
    }

    synchronized ExecutorService getExecutor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190074")) {
            return (ExecutorService) change.ipc$dispatch("190074", new Object[]{this});
        }
        if (executor == null) {
            // With core size 0 and a SynchronousQueue, each submitted task goes straight to an
            // idle thread or starts a new one, with no upper bound. Idle threads exit after one
            // second.
            executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 1, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), threadFactory);
        }
        return executor;
    }
}
