/*
 * Creates named, non-daemon threads for the prefetch pool in one thread group, numbering them from
 * 1 and optionally setting an Android thread priority inside each new thread before its task runs.
 */
package com.lorrezo.lriver.prefetch.inner.task;

import android.os.Process;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PrefetchThreadFactory implements ThreadFactory {
    public ThreadGroup group;
    private final AtomicInteger mThreadNumber;
    @NonNull
    public String mPrefix;
    public int mThreadPriority;

    public PrefetchThreadFactory(int priority) {
        SecurityManager voidManager = System.getSecurityManager();
        if (voidManager != null) {
            // Takes the security manager's group when one is installed, otherwise the group of the
            // thread that creates the factory.
            group = voidManager.getThreadGroup();
        }
        if (group == null) {
            group = Thread.currentThread().getThreadGroup();
        }
        mThreadNumber = new AtomicInteger(1);
        this.mThreadPriority = priority;
        mPrefix = "PrefetchThreadFactory";
    }

    public PrefetchThreadFactory(int priority, @NonNull String prefix) {
        SecurityManager voidManager = System.getSecurityManager();
        if (voidManager != null) {
            group = voidManager.getThreadGroup();
        }
        if (group == null) {
            group = Thread.currentThread().getThreadGroup();
        }
        mThreadNumber = new AtomicInteger(1);
        this.mThreadPriority = priority;
        mPrefix = prefix;
    }

    @Override
    public Thread newThread(@NonNull Runnable r) {
        Runnable runnable = r;
        // The priority is set from inside the new thread because Process.setThreadPriority applies
        // to the calling thread. With the default priority, which TaskDispatcher passes, the
        // runnable is used as is, and a failure to set the priority still lets the task run.
        if (mThreadPriority != Process.THREAD_PRIORITY_DEFAULT) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        Process.setThreadPriority(mThreadPriority);
                    } catch (Throwable ignored) { }
                    r.run();
                }
            };
        }
        // With prefix Prefetch, the first thread is named Prefetch-1-thread and the next
        // Prefetch-2-thread.
        Thread t = new Thread(group, runnable, String.format("%s-%s-thread", mPrefix, mThreadNumber.getAndIncrement()));
        if (t.isDaemon())
            t.setDaemon(false);
        return t;
    }
}
