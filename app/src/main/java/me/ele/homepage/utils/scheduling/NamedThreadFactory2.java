/*
 * Creates the pool threads for HomePageThreads: each thread is named from a prefix and a running
 * count, gets the given priority, is made a daemon and shares one UncaughtExceptionMonitor. The
 * class extends AtomicLong and uses itself as the counter, so names stay unique even when a pool
 * creates threads from several threads at once.
 */
package me.ele.homepage.utils.scheduling;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class NamedThreadFactory2 extends AtomicLong implements ThreadFactory {
    private static transient IpChange $ipChange;
    private final String mPrefix;
    private final int mPriority;
    static private final Thread.UncaughtExceptionHandler uncaughtHandler = new UncaughtExceptionMonitor();

    public NamedThreadFactory2(String prefix, int threadPriority) {
        mPrefix = prefix;
        mPriority = threadPriority;
    }

    @Override
    public Thread newThread(Runnable r) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46905")) {
            return (Thread) ipChange.ipc$dispatch("46905", new Object[]{this, r});
        }

        // Counting starts at 1, so the first work thread is HomePage-Work-1 and the next
        // HomePage-Work-2.
        String name = mPrefix + "-" + incrementAndGet();
        Thread ret = new Thread(r, name);
        ret.setUncaughtExceptionHandler(uncaughtHandler);
        ret.setPriority(mPriority);
        // Daemon threads do not keep the JVM from exiting.
        ret.setDaemon(true);
        return ret;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46920")) {
            return (String) ipChange.ipc$dispatch("46920", new Object[]{this});
        }

        return "NamedThreadFactory[" + mPrefix + "]";
    }
}
