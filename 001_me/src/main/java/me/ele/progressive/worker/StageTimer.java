/*
 * Records wall-clock milliseconds for a worker's prefetch phase and, per int id, for each
 * callback's execute begin, execute end and stage end. Every mark keeps the first time written and
 * ignores later calls, while names overwrite. Ids and names come from the static helpers, which
 * derive them from a callback's class. getStatsMap turns the prefetch times and every completed
 * execute span into a flat map keyed by name.
 */
package me.ele.progressive.worker;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Map;

import me.ele.progressive.ProgressiveListener;

/**
 * 模块耗时的统计
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class StageTimer {
    /**
     * All three maps are keyed by ids from getWorkerId; a missing entry or a stored 0 counts as
     * not yet marked.
     */
    private final SparseArray<Long> executeBeginTimes = new SparseArray<>();
    private final SparseArray<Long> executeEndTimes = new SparseArray<>();
    private final SparseArray<Long> stageEndTimes = new SparseArray<>();

    /**
     * 0 means unset; the mark methods write only while the value is 0 or below.
     */
    private long prefetchBeginTime;
    private long prefetchEndTime;

    private final SparseArray<String> executeNames = new SparseArray<>();


    public void markPrefetchBegin() {
        if (prefetchBeginTime <= 0) {
            prefetchBeginTime = System.currentTimeMillis();
        }
    }

    public void markPrefetchEnd() {
        if (prefetchEndTime <= 0) {
            prefetchEndTime = System.currentTimeMillis();
        }
    }

    /**
     * First call wins: with two callbacks of the same class, the second one's begin is dropped and
     * both share the first time.
     */
    public void markExecuteBegin(int id) {
        Long beginTime = executeBeginTimes.get(id);
        if (beginTime == null || beginTime == 0) {
            executeBeginTimes.put(id, System.currentTimeMillis());
        }
    }

    public void markExecuteEnd(int id) {
        Long endTime = executeEndTimes.get(id);
        if (endTime == null || endTime == 0) {
            executeEndTimes.put(id, System.currentTimeMillis());
        }
    }

    public void markStageEnd(int id) {
        Long stageEndTime = stageEndTimes.get(id);
        if (stageEndTime == null || stageEndTime == 0) {
            stageEndTimes.put(id, System.currentTimeMillis());
        }
    }

    /**
     * Unlike the time marks, a later name replaces an earlier one for the same id.
     */
    public void setExecuteName(int id, String name) {
        executeNames.put(id, name);
    }


    /**
     * End minus begin, e.g. begin 1000 and end 1250 gives 250; if only the begin is set the result
     * is negative.
     */
    public long getPrefetchDuration() {
        return prefetchEndTime - prefetchBeginTime;
    }

    /**
     * A missing mark counts as 0, so the result is meaningful only after both markExecuteBegin and
     * markExecuteEnd ran for this id.
     */
    public long getExecuteDuration(int id) {
        Long end = executeEndTimes.get(id);
        end = (end == null) ? 0 : end;

        Long begin = executeBeginTimes.get(id);
        begin = (begin == null) ? 0 : begin;

        return end - begin;
    }

    public long getStageEnd(int id) {
        Long stageEndTime = stageEndTimes.get(id);
        return (stageEndTime == null) ? 0 : stageEndTime;
    }


    public long getPrefetchBeginTime() {
        return prefetchBeginTime;
    }

    public long getPrefetchEndTime() {
        return prefetchEndTime;
    }

    /**
     * Every instance of one class maps to the same id, including all instances of one anonymous
     * class; a null callback maps to -1.
     */
    public static int getWorkerId(ProgressiveListener<Worker2> resumeCallback) {
        if (resumeCallback == null) {
            return -1;
        }
        return resumeCallback.getClass().hashCode();
    }

    /**
     * Falls back to the simple class name when getName is empty; for an anonymous class that
     * simple name is itself an empty string.
     */
    public static String getWorkerName(ProgressiveListener<Worker2> resumeCallback) {
        if (resumeCallback == null) {
            return null;
        }
        String progressiveName = resumeCallback.getName();
        if (TextUtils.isEmpty(progressiveName)) {
            progressiveName = resumeCallback.getClass().getSimpleName();
        }
        return progressiveName;
    }

    public Map<String, Long> getStatsMap() {
        Map<String, Long> statsMap = new HashMap<>();
        statsMap.put("prefetchBeginTime", prefetchBeginTime);
        statsMap.put("prefetchEndTime", prefetchEndTime);
        statsMap.put("prefetchDuration", prefetchEndTime - prefetchBeginTime);
        // Walks only ids that have a begin time and skips any without an end; since keys use the
        // name, two ids with one name overwrite each other and a null name yields the key
        // "durationExecute@null".
        for (int i = 0; i < executeBeginTimes.size(); i++) {
            int id = executeBeginTimes.keyAt(i);
            Long begin = executeBeginTimes.get(id);
            Long end = executeEndTimes.get(id);
            String name = executeNames.get(id);
            if (begin != null && end != null) {
                statsMap.put("durationExecute@" + name, end - begin);
            }
        }
        return statsMap;
    }
}
