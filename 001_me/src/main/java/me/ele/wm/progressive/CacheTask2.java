/*
 * A worker named "cache" whose config holds one entry, the given name mapped to config. Collecting
 * a value marks the worker successful with that value. A static map, shared by every caller, keeps
 * one timestamp per key.
 */
package me.ele.wm.progressive;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.progressive.Data2;
import me.ele.progressive.Result;
import me.ele.progressive.worker.WorkerParameters;
import me.ele.progressive.worker.Worker2;

public class CacheTask2 extends Worker2 {
    private static final Map<String, Long> timestamps = new HashMap<>();

    public CacheTask2(String name, Object config) {
        super(new WorkerParameters.WorkerParametersBuilder()
                .withName("cache").withConfig(new Data2().put(name, config)).build());
    }

    @Override
    public void doCollect(Data2 value) {
        setResult(this, Result.success(value));
    }

    /**
     * A null or empty key, or one never stored, reads as 0.
     */
    public static long getTimestamp(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        Long now = timestamps.get(key);
        return now == null ? 0 : now;
    }

    /**
     * Returns the stored timestamp. For an empty key it returns 0 and stores nothing.
     */
    public static long putTimestamp(String key, long timestamp) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        timestamps.put(key, timestamp);
        return timestamp;
    }
}
