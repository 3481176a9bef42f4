/*
 * Records wall-clock timestamps in milliseconds for one prefetch run as a whole and for each
 * result delivery, keyed by an int id taken from the listener's class. Every mark method keeps the
 * first value written: a later call only writes if the slot is still unset or zero. The getters
 * return differences of these stamps. toMap flattens everything into one string-keyed map for
 * reporting.
 */
package me.ele.progressive.worker;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Map;

import me.ele.progressive.ResultListener;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PrefetchTimer {
    /**
     * Four parallel per-id tables share the same ids: delivery start, delivery end, data-ready
     * moment and display name.
     */
    private final SparseArray<Long> beginTimes = new SparseArray<>();
    private final SparseArray<Long> endTimes = new SparseArray<>();
    private final SparseArray<Long> finishTimes = new SparseArray<>();
    private final SparseArray<String> names = new SparseArray<>();
    private long beginTime;
    private long endTime;

    public void markBegin() {
        // The first call wins, so the several paths that mark begin or end can all call this
        // without moving the stamp.
        if (beginTime <= 0) {
            beginTime = System.currentTimeMillis();
        }
    }

    public void markEnd() {
        if (endTime <= 0) {
            endTime = System.currentTimeMillis();
        }
    }

    public void markExecuteBegin(int id) {
        Long time = beginTimes.get(id);
        // A null or zero entry counts as unset, so repeated deliveries for the same id keep the
        // earliest start.
        if (time == null || time == 0) {
            beginTimes.put(id, System.currentTimeMillis());
        }
    }

    public void markExecuteEnd(int id) {
        Long time = endTimes.get(id);
        if (time == null || time == 0) {
            endTimes.put(id, System.currentTimeMillis());
        }
    }

    public void markDataReady(int id) {
        Long time = finishTimes.get(id);
        if (time == null || time == 0) {
            finishTimes.put(id, System.currentTimeMillis());
        }
    }

    public void setExecuteName(int id, String name) {
        names.put(id, name);
    }

    public long getTotalDuration() {
        // The raw difference is returned, so with neither mark set this is 0 - 0 = 0.
        return endTime - beginTime;
    }

    public long getExecuteDuration(int id) {
        Long endTime = endTimes.get(id);
        Long beginTime = beginTimes.get(id);
        // A missing side is counted as 0, so an id with begin 1000 and end 1250 gives 250, while
        // an unknown id gives 0.
        endTime = endTime == null ? 0 : endTime;
        beginTime = beginTime == null ? 0 : beginTime;
        return endTime - beginTime;
    }

    public long getDataReadyTime(int id) {
        Long time = finishTimes.get(id);
        // Zero means no data-ready mark was recorded for this id.
        return time == null ? 0L : time;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    // listeners are keyed by the hash code of their class
    public static int getWorkerId(ResultListener<ProgressiveWorker> listener) {
        // Null maps to -1, so all null listeners share one slot; two listeners of the same class
        // also share an id, and the first-write rule merges their marks.
        if (listener == null) {
            return -1;
        }
        return listener.getClass().hashCode();
    }

    public static String getWorkerName(ResultListener<ProgressiveWorker> listener) {
        if (listener == null) {
            return null;
        }
        String name = listener.getName();
        // Falls back to the listener's simple class name when getName returns null or an empty
        // string.
        return TextUtils.isEmpty(name) ? listener.getClass().getSimpleName() : name;
    }

    public Map<String, Long> toMap() {
        Map<String, Long> map = new HashMap<>();
        map.put("prefetchBeginTime", beginTime);
        map.put("prefetchEndTime", endTime);
        map.put("prefetchDuration", endTime - beginTime);
        // Only ids with a begin mark are visited, and ids lacking an end are skipped. Two ids with
        // the same name write to the same key, and the later one overwrites the earlier.
        for (int i = 0; i < beginTimes.size(); i++) {
            int key = beginTimes.keyAt(i);
            Long begin = beginTimes.get(key);
            Long end = endTimes.get(key);
            String name = names.get(key);
            if (begin == null || end == null) {
                continue;
            }
            map.put("durationExecute@" + name, end - begin);
        }
        return map;
    }
}
