/*
 * Immutable holder for one CPU usage sample: system-wide total and idle CPU time, core count and
 * jiffy rate, plus the process, main-thread and named monitored task stats, next to the event type
 * and data kept by DefaultCollectorResult. Values are stored as given; the only logic is the
 * validity check.
 */
package com.taobao.metrickit.collector.cpu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.metrickit.collector.DefaultCollectorResult;
import com.taobao.metrickit.collector.opt.TypedOperation;
import me.ele.performance.cpu.TaskStat;

import java.util.Map;

/**
 * CPU使用率采样结果
 */
public class CpuUsageCollectResult extends DefaultCollectorResult {

    private final long totalCpuTime;
    private final long idleCpuTime;
    private final int cpuNum;
    /**
     * Ticks per second, for turning the stats' jiffy counts into time.
     */
    private final long jiffyHz;
    private final TypedOperation typedOperation;

    private final TaskStat processStat;

    /**
     * Null when the main-thread stat could not be read; see isValidStat.
     */
    @Nullable private final TaskStat mainThreadStat;

    /**
     * Monitored task stats keyed by string, kept as the reference passed in.
     */
    private final Map<String, TaskStat> monitorTasks;

    public CpuUsageCollectResult(int type,
                                 @NonNull Map<String, ?> eventData,
                                 @NonNull TypedOperation typedOperation,
                                 int cpuNum,
                                 long jiffyHz,
                                 long totalCpuTime,
                                 long idleCpuTime,
                                 @Nullable TaskStat processStat,
                                 @Nullable TaskStat mainThreadStat,
                                 Map<String, TaskStat> monitorTasks) {
        super(type, eventData);
        this.typedOperation = typedOperation;
        this.cpuNum = cpuNum;
        this.jiffyHz = jiffyHz;
        this.totalCpuTime = totalCpuTime;
        this.idleCpuTime = idleCpuTime;
        this.processStat = processStat;
        this.mainThreadStat = mainThreadStat;
        this.monitorTasks = monitorTasks;
    }

    @NonNull
    public TypedOperation getTypedOperation() {
        return typedOperation;
    }

    public int getCpuNum() {
        return cpuNum;
    }

    public long getJiffyHz() {
        return jiffyHz;
    }

    public long getTotalCpuTime() {
        return totalCpuTime;
    }

    public long getIdleCpuTime() {
        return idleCpuTime;
    }

    @Nullable
    public TaskStat getProcessStat() {
        return processStat;
    }

    @Nullable
    public TaskStat getMainThreadStat() {
        return mainThreadStat;
    }

    /**
     * True only when both the process and the main-thread stats are present. The constructor
     * accepts null for either, so check this before reading them.
     */
    public boolean isValidStat() {
        return processStat != null && mainThreadStat != null;
    }

    public Map<String, TaskStat> getMonitorTasks() {
        return monitorTasks;
    }
}
