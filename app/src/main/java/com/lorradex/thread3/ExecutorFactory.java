package com.lorradex.thread3;

import com.lorradex.concurrent.ThreadNamer;
import com.lorradex.thread2.NamedThreadFactory2;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds the SDK's thread settings and the shared executors that its pools hand work to. The
 * executors are made on first use.
 */
public class ExecutorFactory {

    public static final ExecutorFactory INSTANCE = new ExecutorFactory();

    public static final ExecutorFactory instance = INSTANCE;

    public static final FlagChecker flagChecker = new FlagChecker();

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    // Upper bound for the core size of a pool that grows with its backlog.
    public static int coreSizeLimit = CPU_COUNT * 2 + 1;

    // Cleared when a pool runs out of memory while growing.
    public static volatile boolean dynamicSizeEnabled = true;

    public volatile boolean enabled;
    public volatile boolean debug;
    public volatile boolean monitorEnabled;
    public volatile boolean traceEnabled;
    public volatile boolean namingEnabled;
    public volatile boolean trimEnabled;
    public volatile boolean schedulerEnabled;
    public volatile boolean oomDegradeEnabled = true;
    public volatile int targetCoreSize = CPU_COUNT;
    public volatile int maxCoreSize = coreSizeLimit;
    public volatile ThreadNamer threadNamer;

    // Pools made and tasks rejected since start, counted while monitoring is on.
    public final AtomicInteger trackedPoolEvents = new AtomicInteger();

    private ThreadPoolExecutor sharedExecutor;
    private ThreadPoolExecutor ioExecutor;
    private ThreadPoolExecutor fixedExecutor;
    private ThreadPoolExecutor singleExecutor;
    private ThreadPoolExecutor fallbackExecutor;
    private ScheduledExecutorService scheduledExecutor;
    private ScheduledExecutorService fallbackScheduler;

    /**
     * Tells whether thread factories made with the given flags wrap their threads; the flags are
     * tested against the mode set with setMode.
     */
    public static final class FlagChecker {
        public volatile int mode;

        public boolean isSet(int flags) {
            return (mode & flags) != 0;
        }
    }

    public void setMode(int mode) {
        flagChecker.mode = mode;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setMonitorEnabled(boolean monitorEnabled) {
        this.monitorEnabled = monitorEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTraceEnabled(boolean traceEnabled) {
        this.traceEnabled = traceEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isNamingEnabled() {
        return namingEnabled;
    }

    public boolean isTrimEnabled() {
        return trimEnabled;
    }

    public boolean isSchedulerEnabled() {
        return schedulerEnabled;
    }

    public boolean isOomDegradeEnabled() {
        return oomDegradeEnabled;
    }

    public ThreadNamer getThreadNamer() {
        return threadNamer;
    }

    public int getTargetCoreSize() {
        return targetCoreSize;
    }

    public int getMaxCoreSize() {
        return maxCoreSize;
    }

    // Settings sent by the server; a key that is absent keeps its current value.
    public void updateConfig(JSONObject config) {
        if (config == null) {
            return;
        }
        setMode(config.optInt("mode", flagChecker.mode));
        enabled = config.optBoolean("enabled", enabled);
        monitorEnabled = config.optBoolean("monitor_enabled", monitorEnabled);
        traceEnabled = config.optBoolean("trace_enabled", traceEnabled);
        namingEnabled = config.optBoolean("naming_enabled", namingEnabled);
        trimEnabled = config.optBoolean("trim_enabled", trimEnabled);
        schedulerEnabled = config.optBoolean("scheduler_enabled", schedulerEnabled);
        oomDegradeEnabled = config.optBoolean("oom_degrade_enabled", oomDegradeEnabled);
        targetCoreSize = config.optInt("target_core_size", targetCoreSize);
        maxCoreSize = config.optInt("max_core_size", maxCoreSize);
    }

    // Counts pool creations and rejections while monitoring is on.
    public void trackPools() {
        if (monitorEnabled) {
            trackedPoolEvents.incrementAndGet();
        }
    }

    // The pool that runs the work of wrapped threads.
    public synchronized ThreadPoolExecutor getSharedExecutor() {
        if (sharedExecutor == null) {
            sharedExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), new NamedThreadFactory2("shared"));
        }
        return sharedExecutor;
    }

    public ExecutorService getExecutor() {
        return getSharedExecutor();
    }

    public ExecutorService getScheduler() {
        return getSharedExecutor();
    }

    public synchronized ThreadPoolExecutor getIoExecutor() {
        if (ioExecutor == null) {
            ioExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), new NamedThreadFactory2("io"));
        }
        return ioExecutor;
    }

    public synchronized ThreadPoolExecutor getFixedExecutor() {
        if (fixedExecutor == null) {
            fixedExecutor = new ThreadPoolExecutor(CPU_COUNT, CPU_COUNT, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory2("fixed"));
        }
        return fixedExecutor;
    }

    public synchronized ThreadPoolExecutor getSingleExecutor() {
        if (singleExecutor == null) {
            singleExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory2("single"));
        }
        return singleExecutor;
    }

    public synchronized ThreadPoolExecutor fallbackExecutor() {
        if (fallbackExecutor == null) {
            fallbackExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), new NamedThreadFactory2("fallback"));
        }
        return fallbackExecutor;
    }

    public synchronized ScheduledExecutorService getScheduledExecutor() {
        if (scheduledExecutor == null) {
            scheduledExecutor = new ScheduledThreadPoolExecutor(1, new NamedThreadFactory2("scheduled"));
        }
        return scheduledExecutor;
    }

    public ScheduledExecutorService scheduledExecutor() {
        return getScheduledExecutor();
    }

    public ScheduledExecutorService schedulerExecutor() {
        return getScheduledExecutor();
    }

    public synchronized ScheduledExecutorService fallbackScheduler() {
        if (fallbackScheduler == null) {
            fallbackScheduler = new ScheduledThreadPoolExecutor(1, new NamedThreadFactory2("fallback-scheduled"));
        }
        return fallbackScheduler;
    }
}
