/*
 * Holds one memory reading (total, Java and native usage, limit, ratio, deltas from an earlier
 * reading, timestamp and resource counts) in final fields, and turns it into JSON. The full form
 * includes the deltas, and toJsonWithStage adds a stage key on top of it. The brief form leaves
 * out the deltas and writes a fixed set of resource keys. Every serializer swallows JSONException,
 * so callers still get an object, which may be partly filled.
 */
package com.lorradex.memmonitor;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.resource.ResourceCounts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内存快照 — 不可变数据对象
 */
@VersionInfo(code = {0, 1, 1007, 57})
public final class MemorySnapshot {

    public final long usedKb;
    public final long javaUsedKb;
    public final long limitKb;
    public final int ratio;
    public final long nativeKb;
    public final long deltaUsedKb;
    public final long deltaJavaKb;
    public final long deltaNativeKb;
    public final long timestamp;
    public final ResourceCounts stats;

    public MemorySnapshot(long usedKb, long javaUsedKb, long limitKb, int ratio,
                          long nativeKb, long deltaUsedKb, long deltaJavaKb, long deltaNativeKb,
                          long timestamp, ResourceCounts stats) {
        this.usedKb = usedKb;
        this.javaUsedKb = javaUsedKb;
        this.limitKb = limitKb;
        this.ratio = ratio;
        this.nativeKb = nativeKb;
        this.deltaUsedKb = deltaUsedKb;
        this.deltaJavaKb = deltaJavaKb;
        this.deltaNativeKb = deltaNativeKb;
        this.timestamp = timestamp;
        // A null stats is replaced with ResourceCounts.EMPTY, so toJson can call stats.toJson()
        // without a null check.
        this.stats = stats != null ? stats : ResourceCounts.EMPTY;
    }

    /** 内存使用率 */
    public int getRatio() {
        return ratio;
    }

    public boolean isValid() {
        // Valid needs a positive limit and a non-negative ratio; a limitKb of 0 fails whatever the
        // ratio is.
        return limitKb > 0 && ratio >= 0;
    }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("used_kb", usedKb);
            o.put("java_used_kb", javaUsedKb);
            o.put("limit_kb", limitKb);
            o.put("ratio", ratio);
            o.put("native_kb", nativeKb);
            o.put("delta_used_kb", deltaUsedKb);
            o.put("delta_java_kb", deltaJavaKb);
            o.put("delta_native_kb", deltaNativeKb);
            o.put("ts", timestamp);
            // The full form delegates to ResourceCounts' own serialization, while the brief form
            // uses statsToJson with five named counters.
            o.put("res", stats.toJson());
        } catch (JSONException ignored) {}
        return o;
    }

    public JSONObject toJsonWithStage(String stage) {
        JSONObject o = toJson();
        // The stage is added to the finished full object, so it sits alongside all the keys toJson
        // wrote.
        try { o.put("stage", stage); } catch (JSONException ignored) {}
        return o;
    }

    public JSONObject toBriefJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("used_kb", usedKb);
            o.put("java_used_kb", javaUsedKb);
            o.put("limit_kb", limitKb);
            o.put("ratio", ratio);
            o.put("native_kb", nativeKb);
            o.put("ts", timestamp);
            o.put("res", statsToJson(stats));
        } catch (JSONException ignored) {}
        return o;
    }

    private static JSONObject statsToJson(ResourceCounts s) {
        JSONObject o = new JSONObject();
        // Returns an empty object for null, though the constructor keeps stats non-null.
        if (s == null) return o;
        try {
            o.put("webview_count", s.getWebviewCount());
            o.put("player_count", s.getPlayerCount());
            o.put("native_ad_count", s.getNativeAdCount());
            o.put("oom_count", s.getOomCount());
            o.put("thread_count", s.getThreadCount());
        } catch (JSONException ignored) {}
        return o;
    }
}
