/*
 * Keeps per-pipeline durations in one static map shared across the process, and also acts as a
 * worker tagged cache that succeeds at once with whatever data it collects.
 */
package me.ele.wm.page;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.progressive.DataMap;
import me.ele.progressive.Result2;
import me.ele.progressive.task.TaskInfo2;
import me.ele.progressive.task.Worker2;

/**
 * store durations
 */
public class TimingCache extends Worker2 {

    private static final Map<String, Long> durations = new HashMap<>();

    public TimingCache(String type, Object value) {
        // The task carries a single entry, type mapped to value.
        super(new TaskInfo2.Builder().tag("cache").data(new DataMap().put(type, value)).build());
    }

    @Override
    public void doCollect(DataMap obtain) {
        dispatchResult(this, Result2.success(obtain));
    }

    /**
     * Empty or unknown pipeline ids both yield 0.
     */
    public static long getDuration(String pipeline) {
        if (TextUtils.isEmpty(pipeline)) {
            return 0;
        }
        Long duration = durations.get(pipeline);
        return duration == null ? 0 : duration;
    }

    /**
     * Empty ids are not stored and return 0; otherwise a later put replaces the earlier value,
     * e.g. putDuration("p", 120) stores and returns 120.
     */
    public static long putDuration(String pipeline, long duration) {
        if (TextUtils.isEmpty(pipeline)) {
            return 0;
        }
        durations.put(pipeline, duration);
        return duration;
    }

}
