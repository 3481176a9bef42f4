/*
 * Sorts each recorded call time into a slow, middle or short bucket, and counts every call toward
 * a period total. Once every reportInterval calls, tryReport drains the buckets, logs a percentage
 * breakdown if any bucket is non-empty, and, only when middle or slow calls occurred, posts a
 * "dp2_slow_log_count" event on TLogThreadPool. The counters are atomic, and the isReporting flag
 * lets only one thread drain them at a time, so record may be called from many threads.
 */
package com.taobao.tao.log.monitor;

import android.util.Log;

import com.taobao.tao.log.statistics.TLogEventHelper;
import com.taobao.tao.log.utils.TLogThreadPool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.log.LogUtil2;

/**
 * TLog Performance Monitor - samples TLog time-consuming logs
 *
 * Features:
 * 1. Periodic logging (every reportInterval logs)
 * 2. Three-level classification (short, middle, slow) by configurable thresholds
 * 3. Asynchronous remote reporting
 */
public class TLogPerformanceMonitor {
    
    private static final String TAG = "TLOG.PerformanceMonitor";
    
    private final int shortThreshold;
    private final int middleThreshold;
    private final int slowThreshold;
    private final int reportInterval;
    
    // Counter
    private final AtomicInteger shortCounter = new AtomicInteger(0);
    private final AtomicInteger middleCounter = new AtomicInteger(0);
    private final AtomicInteger slowCounter = new AtomicInteger(0);
    private final AtomicInteger periodCounter = new AtomicInteger(0);
    
    // Report lock to avoid concurrent reporting
    private final AtomicBoolean isReporting = new AtomicBoolean(false);
    
    // Whether to enable v2 logs
    private volatile boolean v2LogEnabled = false;
    
    /**
     * Thresholds are compared from slowest down, so they only sort calls correctly in ascending
     * order (short < middle < slow).
     */
    public TLogPerformanceMonitor(int shortThreshold, int middleThreshold, 
                                int slowThreshold, int reportInterval) {
        this.shortThreshold = shortThreshold;
        this.middleThreshold = middleThreshold;
        this.slowThreshold = slowThreshold;
        this.reportInterval = reportInterval;
    }
    
    /**
     * Record TLog call time
     */
    public void record(long timeMs) {
        // With thresholds 3, 5 and 9, a 9 ms call is slow, 6 ms is middle, 4 ms is short, and 2 ms
        // lands in no bucket and is later counted as fast.
        if (timeMs >= slowThreshold) {
            slowCounter.incrementAndGet();
        } else if (timeMs >= middleThreshold) {
            middleCounter.incrementAndGet();
        } else if (timeMs >= shortThreshold) {
            shortCounter.incrementAndGet();
        }
        
        // Check if reporting is needed
        int current = periodCounter.getAndIncrement();
        // getAndIncrement returns the old value, so with reportInterval 100 the 100th call sees 99
        // and triggers a report. If that report is skipped because another thread holds the flag,
        // the counter keeps growing and every later call retries.
        if (current >= reportInterval - 1) {
            tryReport();
        }
    }
    
    /**
     * Try to report performance data
     */
    private void tryReport() {
        // Use CAS to ensure only one thread reports
        if (!isReporting.compareAndSet(false, true)) {
            return;
        }
        
        try {
            // Reset counters
            periodCounter.set(0);
            
            int shortCount = shortCounter.getAndSet(0);
            int middleCount = middleCounter.getAndSet(0);
            int slowCount = slowCounter.getAndSet(0);
            // Fast calls are not counted directly; they are inferred by assuming exactly
            // reportInterval calls since the last drain. For example, 100 - 4 short - 2 middle - 1
            // slow = 93 fast.
            int fastCount = reportInterval - shortCount - middleCount - slowCount;
            
            // Only log when short, middle or slow calls exist
            if (slowCount > 0 || middleCount > 0 || shortCount > 0) {
                // Percentages divide by reportInterval. The millisecond ranges in the labels are
                // fixed text and do not follow the configured thresholds.
                LogUtil2.warn(TAG, String.format(
                    "[PERF] TLog Performance Report (period=%d):\n" +
                    "  Fast(<3ms):       %d (%.1f%%)\n" +
                    "  Short(3-5ms):     %d (%.1f%%)\n" +
                    "  Middle(5-9ms):    %d (%.1f%%)\n" +
                    "  Slow(>=9ms):      %d (%.1f%%)\n",
                    reportInterval,
                    fastCount, 100.0 * fastCount / reportInterval,
                    shortCount, 100.0 * shortCount / reportInterval,
                    middleCount, 100.0 * middleCount / reportInterval,
                    slowCount, 100.0 * slowCount / reportInterval
                ));
            }
            
            // Report to remote only when middle or slow calls exist
            if (slowCount > 0 || middleCount > 0) {
                reportToRemote(fastCount, shortCount, middleCount, slowCount);
            }
            
        } finally {
            // Clearing the flag in finally keeps a failed report from blocking every later one.
            isReporting.set(false);
        }
    }
    
    /**
     * Report performance data to remote (asynchronous)
     */
    private void reportToRemote(final int fastCount, final int shortCount, 
                              final int middleCount, final int slowCount) {
        // The counts are passed in as final copies, but v2LogEnabled is read only when the task
        // runs, so it reflects the flag at that moment.
        TLogThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> extras = new HashMap<>();
                    extras.put("v2_log", Boolean.toString(v2LogEnabled));
                    extras.put("fast_count", String.valueOf(fastCount));
                    extras.put("short_count", String.valueOf(shortCount));
                    extras.put("middle_count", String.valueOf(middleCount));
                    extras.put("slow_count", String.valueOf(slowCount));
                    TLogEventHelper.event("dp2_slow_log_count", extras);
                } catch (Exception e) {
                    Log.e(TAG, "Report performance data failed", e);
                }
            }
        });
    }
    
    /**
     * Set whether v2 logs are enabled
     */
    public void setV2LogEnabled(boolean enabled) {
        // The field is volatile, so a thread-pool task reads the latest value set from any thread.
        this.v2LogEnabled = enabled;
    }
}
