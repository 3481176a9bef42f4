/*
 * Thread factory for the home page pools that names, sets the priority of and daemonizes each
 * thread, and installs one shared UncaughtExceptionLogger on it.
 */
package me.ele.homepage.utils.scheduler;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class NamedThreadFactory2 extends AtomicLong implements ThreadFactory {

    private static final Thread.UncaughtExceptionHandler uncaughtHandler = new UncaughtExceptionLogger();
    private final String mPrefix;
    private final int mPriority;

    public NamedThreadFactory2(String prefix, int priority) {
        mPrefix = prefix;
        mPriority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        // The inherited AtomicLong is the per-factory counter, so names run HomePage-Work-1,
        // HomePage-Work-2, and so on.
        String name = mPrefix + "-" + incrementAndGet();
        Thread result = new Thread(r, name);
        result.setUncaughtExceptionHandler(uncaughtHandler);
        result.setPriority(mPriority);
        result.setDaemon(true);
        return result;
    }

    @Override
    public String toString() {
        return "NamedThreadFactory[" + mPrefix + "]";
    }
}
