/*
 * Mutable record for one main-thread stall report, filled through setters. It holds a first and a
 * second capture, each with a main-thread stack trace, process stat, main-thread stat, all-thread
 * stats and a nanosecond timestamp, plus frame time, last frame metrics text, the main thread id
 * and extra args. Some setters return this for chaining, while the thread-list, thread-set and
 * main-thread-stat setters return void, so a chain must break there. The getters ending in String
 * render a TaskStat as a fastjson object, or an empty string when it is unset.
 */
package com.taobao.metrickit.collector.blockstack;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import me.ele.performance.cpu.TaskStat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BlockStackCollectResult {

    /**
     * The report ID is the creation time in milliseconds as text, so two results created in the
     * same millisecond share an ID.
     */
    private final String reportId = String.valueOf(System.currentTimeMillis());

    // 首次采集的卡顿栈
    private long firstCollectTimeNanos;
    private StackTraceElement[] firstStackTrace;
    private TaskStat firstProcessStat;
    private List<TaskStat> firstThreadStats;
    private TaskStat firstMainThreadStat;
    /**
     * Thread ids recorded with the first capture.
     */
    private Set<Long> firstCollectThreadSet;

    // 二次采集的卡顿栈
    private long secondCollectTimeNanos;
    private StackTraceElement[] secondStackTrace;
    private List<TaskStat> secondThreadStats;
    private TaskStat secondMainThreadStat;
    private TaskStat secondProcessStat;

    // 卡顿帧信息
    private long frameTimeNanos;
    /**
     * Stored as given; its format comes from the caller.
     */
    private String lastFrameMetrics;

    //主线程ID
    private long mainThreadId;

    /**
     * Final and created empty; setArgs merges into it, and getArgs returns the live map, so
     * callers can change it.
     */
    private final Map<String, Object> args = new HashMap<>();

    // getter & setter
    public String getReportId() {
        return reportId;
    }

    public long getFirstCollectTimeNanos() {
        return firstCollectTimeNanos;
    }

    public BlockStackCollectResult setFirstCollectTimeNanos(long firstCollectTimeNanos) {
        this.firstCollectTimeNanos = firstCollectTimeNanos;
        return this;
    }

    public StackTraceElement[] getFirstStackTrace() {
        return firstStackTrace;
    }

    public BlockStackCollectResult setFirstStackTrace(StackTraceElement[] firstStackTrace) {
        this.firstStackTrace = firstStackTrace;
        return this;
    }

    public TaskStat getFirstProcessStat() {
        return firstProcessStat;
    }

    public String getFirstProcessStatString() {
        return getStatString(firstProcessStat);
    }


    public BlockStackCollectResult setFirstProcessStat(TaskStat firstProcessStat) {
        this.firstProcessStat = firstProcessStat;
        return this;
    }

    public List<TaskStat> getFirstThreadStats() {
        return firstThreadStats;
    }

    /**
     * Returns void, unlike the chaining setters.
     */
    public void setFirstThreadStats(List<TaskStat> firstThreadStats) {
        this.firstThreadStats = firstThreadStats;
    }

    public TaskStat getFirstMainThreadStat() {
        return firstMainThreadStat;
    }

    public String getFirstMainThreadStatString() {
        return getStatString(firstMainThreadStat);
    }

    public void setFirstMainThreadStat(TaskStat firstMainThreadStat) {
        this.firstMainThreadStat = firstMainThreadStat;
    }

    public Set<Long> getFirstCollectThreadSet() {
        return firstCollectThreadSet;
    }

    public void setFirstCollectThreadSet(Set<Long> firstCollectThreadSet) {
        this.firstCollectThreadSet = firstCollectThreadSet;
    }

    public long getSecondCollectTimeNanos() {
        return secondCollectTimeNanos;
    }

    public BlockStackCollectResult setSecondCollectTimeNanos(long secondCollectTimeNanos) {
        this.secondCollectTimeNanos = secondCollectTimeNanos;
        return this;
    }

    public StackTraceElement[] getSecondStackTrace() {
        return secondStackTrace;
    }

    public BlockStackCollectResult setSecondStackTrace(StackTraceElement[] secondStackTrace) {
        this.secondStackTrace = secondStackTrace;
        return this;
    }

    public List<TaskStat> getSecondThreadStats() {
        return secondThreadStats;
    }

    public void setSecondThreadStats(List<TaskStat> secondThreadStats) {
        this.secondThreadStats = secondThreadStats;
    }

    public TaskStat getSecondMainThreadStat() {
        return secondMainThreadStat;
    }

    public String getSecondMainThreadStatString() {
        return getStatString(secondMainThreadStat);
    }

    public void setSecondMainThreadStat(TaskStat secondMainThreadStat) {
        this.secondMainThreadStat = secondMainThreadStat;
    }

    public TaskStat getSecondProcessStat() {
        return secondProcessStat;
    }

    public String getSecondProcessStatString() {
        return getStatString(secondProcessStat);
    }

    public BlockStackCollectResult setSecondProcessStat(TaskStat secondProcessStat) {
        this.secondProcessStat = secondProcessStat;
        return this;
    }

    public long getFrameTimeNanos() {
        return frameTimeNanos;
    }

    public BlockStackCollectResult setFrameTimeNanos(long frameTimeNanos) {
        this.frameTimeNanos = frameTimeNanos;
        return this;
    }

    public String getLastFrameMetrics() {
        return lastFrameMetrics;
    }

    public BlockStackCollectResult setLastFrameMetrics(String lastFrameMetrics) {
        this.lastFrameMetrics = lastFrameMetrics;
        return this;
    }

    public long getMainThreadId() {
        return mainThreadId;
    }

    public BlockStackCollectResult setMainThreadId(long mainThreadId) {
        this.mainThreadId = mainThreadId;
        return this;
    }

    public Map<String, Object> getArgs() {
        return args;
    }

    /**
     * Merges rather than replaces: keys already present are overwritten and the rest are kept.
     */
    public BlockStackCollectResult setArgs(@NonNull Map<String, Object> args) {
        this.args.putAll(args);
        return this;
    }

    /**
     * Writes id, name, stat, utime, stime, cutime and newAddFlag. A null stat gives "", so callers
     * can log the result without a null check.
     */
    private String getStatString(TaskStat stat) {
        if (stat == null) {
            return "";
        }
        JSONObject statJSON = new JSONObject();
        statJSON.put("id", stat.id);
        statJSON.put("name", stat.name);
        statJSON.put("stat", stat.stat);
        statJSON.put("utime", stat.utime);
        statJSON.put("stime", stat.stime);
        statJSON.put("cutime", stat.cutime);
        statJSON.put("newAddFlag", stat.newAddFlag);
        return statJSON.toString();
    }

}
