/*
 * Carries one CPU-abnormality capture: system CPU times and process stats before and after the
 * window, all thread stats at both points, the key stack trace with its thread, and optionally the
 * periodically sampled stacks. The copy constructor reuses every field of an existing result by
 * reference and adds the stack map, which is the only place stackTraces is set. getProcessLoadRate
 * turns the process's jiffy delta into a share of the elapsed time in element 0 of the CPU-time
 * arrays.
 */
package com.taobao.metrickit.collector.cpu;

import androidx.annotation.NonNull;

import com.taobao.metrickit.collector.DefaultCollectorResult;
import com.taobao.monitor.performance.cpu.LinuxTaskTracker;
import me.ele.performance.cpu.TaskStat;

import java.util.List;
import java.util.Map;

public class CpuAbnormalCollectResult extends DefaultCollectorResult {

    /**
     * Expected to hold two elements, as checked by canComputeLoadRate; element 0 is read as
     * elapsed milliseconds.
     */
    private final long[] beforeCpuTime;
    private final long[] afterCpuTime;
    private final TaskStat beforeProcessStat;
    private final TaskStat afterProcessStat;
    private final List<TaskStat> beforeAllThreadStats;
    private final List<TaskStat> afterAllThreadStats;
    private final StackTraceElement[] keyStackTraces;
    private final Thread mainCauseThread;
    /**
     * Null on results built by the main constructor.
     */
    private Map<String, List<StackTraceElement[]>> stackTraces;

    public CpuAbnormalCollectResult(int type,
                                    Map<String, ?> eventData,
                                    long[] beforeCpuTime,
                                    long[] afterCpuTime,
                                    TaskStat beforeProcessStat,
                                    TaskStat afterProcessStat,
                                    List<TaskStat> beforeAllThreadStats,
                                    List<TaskStat> afterAllThreadStats,
                                    StackTraceElement[] keyStackTraces,
                                    Thread mainCauseThread) {
        super(type, eventData);
        this.beforeCpuTime = beforeCpuTime;
        this.afterCpuTime = afterCpuTime;
        this.beforeProcessStat = beforeProcessStat;
        this.afterProcessStat = afterProcessStat;
        this.beforeAllThreadStats = beforeAllThreadStats;
        this.afterAllThreadStats = afterAllThreadStats;
        this.keyStackTraces = keyStackTraces;
        this.mainCauseThread = mainCauseThread;
    }

    // 复制已有结果，并附加周期采集到的堆栈
    public CpuAbnormalCollectResult(@NonNull CpuAbnormalCollectResult result,
                                    @NonNull Map<String, List<StackTraceElement[]>> stackTraces) {
        this(result.getEventType(), result.eventData, result.beforeCpuTime, result.afterCpuTime,
                result.beforeProcessStat, result.afterProcessStat, result.beforeAllThreadStats,
                result.afterAllThreadStats, result.keyStackTraces, result.mainCauseThread);
        this.stackTraces = stackTraces;
    }

    public boolean canComputeLoadRate() {
        return afterCpuTime != null && afterCpuTime.length == 2
                && beforeCpuTime != null && beforeCpuTime.length == 2;
    }

    public long totalCost() {
        // Reads element 0 without checks, so only call it after canComputeLoadRate returns true.
        return afterCpuTime[0] - beforeCpuTime[0]; // 单位ms
    }

    public float getProcessLoadRate() {
        if (!canComputeLoadRate()) {
            return 0f;
        }
        long totalCost = totalCost();
        // The before and after process stats must be non-null here; the guard above only checks
        // the CPU-time arrays.
        long costJify = afterProcessStat.stime + afterProcessStat.utime - beforeProcessStat.stime - beforeProcessStat.utime;
        float rate = 0f;
        // Zero or negative elapsed time leaves the rate at 0 and avoids dividing by zero.
        if (totalCost > 0) {
            // 这里需要换算，为啥除以了1000，因为jiffyHz的单位是一秒的多少分之一
            rate = 1000f / LinuxTaskTracker.getJiffyHz() * costJify * 1f / totalCost;
        }
        return rate;
    }

    public List<TaskStat> getBeforeAllThreadStats() {
        return beforeAllThreadStats;
    }

    public List<TaskStat> getAfterAllThreadStats() {
        return afterAllThreadStats;
    }

    public StackTraceElement[] getKeyStackTraces() {
        return keyStackTraces;
    }

    public Thread getMainCauseThread() {
        return mainCauseThread;
    }

    public Map<String, List<StackTraceElement[]>> getStackTraces() {
        return stackTraces;
    }
}
