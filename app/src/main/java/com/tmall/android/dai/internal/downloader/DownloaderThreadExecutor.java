/*
 * Owns a ThreadPoolExecutor that runs download work on non-daemon, normal-priority threads named
 * "dai-downloader-thread-N", and execute submits runnables to it. The pool is built in the
 * constructor and can shrink to no threads when idle.
 */
package com.tmall.android.dai.internal.downloader;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloaderThreadExecutor {
    public static transient volatile IpChange $ipChange;

    private ThreadPoolExecutor mExecutor;

    /**
     * Counter used to number the pool's threads in their names.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    static {
        ReportUtil.addClassCallTime(-1761531342);
    }

    public DownloaderThreadExecutor() {
        // Core size 1, maximum 3, and a keep-alive of 2*60*1000 = 120000 ms, which is two minutes.
        // Because the LinkedBlockingQueue is unbounded, tasks queue behind the single core thread
        // in submission order and no threads beyond the core are started.
        mExecutor = new ThreadPoolExecutor(1, 3, 2 * 60 * 1000, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Lets the core thread also exit after two idle minutes; a new one is created when work
        // arrives.
        mExecutor.allowCoreThreadTimeOut(true);
        mExecutor.setThreadFactory(new ThreadFactory()
                {
                    @Override
                    public Thread newThread(Runnable r) {
                        IpChange change = $ipChange;
                        if (change != null) {
                            return (Thread) change.ipc$dispatch("newThread.(Ljava/lang/Runnable;)Ljava/lang/Thread;", new Object[] {this, r});
                        }
                        Thread t = new Thread(r, "dai-downloader-thread-" + threadNumber.getAndIncrement());
                        // A new Thread inherits daemon status and priority from the thread that
                        // creates it, so both are reset here, whichever pool caller triggered the
                        // creation.
                        if (t.isDaemon()) {
                            t.setDaemon(false);
                        }
                        if (t.getPriority() != Thread.NORM_PRIORITY) {
                            t.setPriority(Thread.NORM_PRIORITY);
                        }
                        return t;
                    }
                }
        );
    }

    public void execute(Runnable runnable, boolean immediate) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("execute.(Ljava/lang/Runnable;Z)V", new Object[] {this, runnable, new Boolean(immediate)});
            return;
        }
        if (mExecutor != null) {
            mExecutor.execute(runnable);
        }
    }

    public void postDelayed(Runnable runnable, long delay) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("postDelayed.(Ljava/lang/Runnable;J)V", new Object[] {this, runnable, new Long(delay)});
        }
    }
}
