/*
 * Creates the threads for the split-compat executors and names each one with a fixed prefix plus a
 * per-factory counter, so that successive threads are numbered 1, 2, 3 and so on.
 */
package com.alibaba.android.split.core.splitcompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadFactoryImpl implements ThreadFactory {
    private static transient IpChange $ipChange;
    /**
     * Every thread this factory creates shares this counter, and incrementAndGet is atomic, so
     * concurrent newThread calls still get distinct numbers.
     */
    private AtomicInteger atomicInteger = new AtomicInteger();

    ThreadFactoryImpl() {
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168051")) {
            return (Thread) ipChange.ipc$dispatch("168051", new Object[]{this, runnable});
        }
        StringBuilder sb = new StringBuilder("#TbSplitCompatBackgroundThread-");
        // The counter starts at 0 and is incremented before it is read, so the first thread's name
        // ends in 1.
        sb.append(this.atomicInteger.incrementAndGet());
        return new Thread(runnable, sb.toString());
    }
}
