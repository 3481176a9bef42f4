/*
 * Holds the metrics settings read from the "ats_chain_metrics" object of a JSON config, using
 * defaults when that object is absent. The constructor clamps the sample rate and the size,
 * payload, interval and snapshot limits, so later readers get values in range. MetricsStore
 * consults isBlacklisted for each record key it admits.
 */
package com.lorradex.metrics;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@VersionInfo({0, 1, 1107, 39})
public class MetricsConfig {
    private static transient IpChange $ipChange;
    public final Set<String> blacklist;
    public final boolean enabled;
    public final int flushIntervalMs;
    public final int healthThreshold;
    public final int maxEntries;
    public final int maxPayloadKb;
    public final int maxSnapshotPerSession;
    public final float sampleRate;

    public MetricsConfig(boolean enabled, float sampleRate, Set<String> blacklist, int healthThreshold, int maxEntries, int maxPayloadKb, int flushIntervalMs, int maxSnapshotPerSession) {
        this.enabled = enabled;
        // Examples: sampleRate 1.5 becomes 1.0 and -0.2 becomes 0.0, maxEntries 0 becomes 1, and
        // flushIntervalMs 500 becomes 1000. healthThreshold is kept as given.
        this.sampleRate = Math.max(0.0f, Math.min(1.0f, sampleRate));
        this.blacklist = blacklist == null ? new HashSet<>() : blacklist;
        this.healthThreshold = healthThreshold;
        this.maxEntries = Math.max(1, maxEntries);
        this.maxPayloadKb = Math.max(1, maxPayloadKb);
        this.flushIntervalMs = Math.max(1000, flushIntervalMs);
        this.maxSnapshotPerSession = Math.max(1, maxSnapshotPerSession);
    }

    public static MetricsConfig defaults() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196816")) {
            return (MetricsConfig) ipChange.ipc$dispatch("196816", new Object[0]);
        }
        // Defaults: disabled, sample rate 1.0, empty blacklist, threshold 80, 200 entries, payload
        // limit 64, a 30000 ms interval and 3 snapshots per session.
        return new MetricsConfig(false, 1.0f, new HashSet<>(), 80, 200, 64, 30000, 3);
    }

    public static MetricsConfig fromJson(JSONObject config) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196819")) {
            return (MetricsConfig) ipChange.ipc$dispatch("196819", new Object[]{config});
        }
        JSONObject metrics = config == null ? null : config.optJSONObject("ats_chain_metrics");
        if (metrics == null) {
            return defaults();
        }
        // Each missing key falls back to the same value that defaults() uses, so an empty object
        // yields the default values. All values then pass through the constructor's clamping.
        return new MetricsConfig(metrics.optBoolean("enable", false), (float) metrics.optDouble("sample_rate", 1.0d), parseBlacklist(metrics.optJSONArray("blacklist")), metrics.optInt("health_threshold", 80), metrics.optInt("max_entries", 200), metrics.optInt("max_payload_kb", 64), metrics.optInt("flush_interval_ms", 30000), metrics.optInt("max_snapshot_per_session", 3));
    }

    public boolean isBlacklisted(String key) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196823")) {
            return ((Boolean) ipChange.ipc$dispatch("196823", new Object[]{this, key})).booleanValue();
        }
        // A null or empty key is never blacklisted, so records without a key always pass this
        // check.
        return !TextUtils.isEmpty(key) && this.blacklist.contains(key);
    }

    private static Set<String> parseBlacklist(JSONArray array) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196828")) {
            return (Set) ipChange.ipc$dispatch("196828", new Object[]{array});
        }
        Set<String> items = new HashSet<>();
        // A missing array gives an empty set. Empty strings are skipped, and non-string elements
        // enter in their string form through optString.
        if (array == null) {
            return items;
        }
        for (int i = 0; i < array.length(); i++) {
            String value = array.optString(i);
            if (!TextUtils.isEmpty(value)) {
                items.add(value);
            }
        }
        return items;
    }
}
