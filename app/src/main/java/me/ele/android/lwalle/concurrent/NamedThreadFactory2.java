/*
 * Creates daemon threads named from a fixed prefix and a running count, each with the chosen
 * priority and one shared handler that reports uncaught exceptions. The factory is itself the
 * atomic counter, so concurrent newThread calls never get the same number.
 */
package me.ele.android.lwalle.concurrent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class NamedThreadFactory2 extends AtomicLong implements ThreadFactory {

    private static transient IpChange $ipChange;
    private final String prefix;
    private final int priority;
    /**
     * One handler instance is shared by every thread from every factory of this class.
     */
    private static final Thread.UncaughtExceptionHandler exceptionHandler = new UncaughtExceptionMonitor();

    public NamedThreadFactory2(String prefix) {
        this(prefix, Thread.NORM_PRIORITY);
    }

    public NamedThreadFactory2(String prefix, int priority) {
        this.prefix = prefix;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145582")) {
            return (Thread) ipChange.ipc$dispatch("145582", new Object[] { this, runnable });
        }
        // The counter starts at zero and is incremented before use, so with prefix "io" the first
        // thread is "io-1" and the second is "io-2".
        String name = prefix + "-" + this.incrementAndGet();
        Thread thread = new Thread(runnable, name);
        thread.setUncaughtExceptionHandler(exceptionHandler);
        thread.setPriority(priority);
        thread.setDaemon(true);
        return thread;
    }

    @Override
    public String toString(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145609")) {
            return (String) ipChange.ipc$dispatch("145609", new Object[] { this });
        }
        return "NamedThreadFactory[" + prefix + "]";
    }
}
