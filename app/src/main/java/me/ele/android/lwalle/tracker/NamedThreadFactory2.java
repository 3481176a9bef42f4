/*
 * Creates named daemon threads that share one uncaught-exception handler and use the configured
 * priority. The class itself is the AtomicLong counter that numbers the threads.
 */
package me.ele.android.lwalle.tracker;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class NamedThreadFactory2 extends AtomicLong
        implements ThreadFactory {
    /**
     * A single handler instance is shared by every thread from every factory of this class.
     */
    private final static Thread.UncaughtExceptionHandler uncaughtHandler = new CrashMonitor();
    private final String prefix;
    private final int priority;

    public NamedThreadFactory2(String prefix) {
        this(prefix, Thread.NORM_PRIORITY);
    }

    public NamedThreadFactory2(String prefix, int priority) {
        this.prefix = prefix;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // The counter starts at 0 and is incremented before use, so prefix "walle" gives
        // "walle-1", then "walle-2", and so on.
        String name = prefix + "-" + incrementAndGet();
        Thread thread = new Thread(runnable, name);
        thread.setUncaughtExceptionHandler(uncaughtHandler);
        thread.setPriority(priority);
        // Daemon threads do not keep the process alive.
        thread.setDaemon(true);
        return thread;
    }

    @Override
    public String toString() {
        return "NamedThreadFactory[" + prefix + "]";
    }
}
