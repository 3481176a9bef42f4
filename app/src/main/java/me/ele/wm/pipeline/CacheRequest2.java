/*
 * Worker named "cache" that carries one key/value pair as its config and, when run, succeeds at
 * once with the payload it receives. Separately, a static map records a time for each key, shared
 * by every caller in the process.
 */
package me.ele.wm.pipeline;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.progressive.Payload;
import me.ele.progressive.Result2;
import me.ele.progressive.worker.BuildParameters;
import me.ele.progressive.worker.ProgressiveWorker;

public class CacheRequest2 extends ProgressiveWorker {

    /**
     * This map is not synchronized, and null or empty keys are never stored in it.
     */
    private static final Map<String, Long> cacheValues = new HashMap<>();

    public CacheRequest2(String key, Object value) {
        super(new BuildParameters.Builder().setName("cache").setConfig(new Payload().put(key, value)).build());
    }

    @Override
    public void doCollectData(Payload payload) {
        setResult(this, Result2.success(payload));
    }

    public static long getCacheTime(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0L;
        }
        // Unknown, null and empty keys all read as 0.
        Long value = cacheValues.get(key);
        return (value != null ? value : 0L);
    }

    public static long setCacheTime(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return 0L;
        }
        cacheValues.put(key, value);
        return value;
    }
}
