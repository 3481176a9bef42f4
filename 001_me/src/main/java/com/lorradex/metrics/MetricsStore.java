/*
 * Keeps an insertion-ordered, size-capped map of aggregated call entries keyed by
 * ChainCallRecord.buildKey, filled by admit and drained by snapshot followed by clear. Every
 * public method synchronizes on the store, so these steps do not interleave with each other.
 * MetricsEntry holds one key's counters and renders itself with a HealthScorer. Admission reports
 * whether a record was folded in or refused for capacity.
 */
package com.lorradex.metrics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo({0, 1, 1107, 67})
public class MetricsStore {
    private static transient IpChange $ipChange;
    // Starts from defaults, which are disabled, so admit ignores every record until setConfig
    // supplies an enabled config.
    public MetricsConfig config = MetricsConfig.defaults();
    public final LinkedHashMap<String, MetricsEntry> entries = new LinkedHashMap<>();

    public synchronized void setConfig(MetricsConfig config) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196851")) {
            ipChange.ipc$dispatch("196851", new Object[]{this, config});
            return;
        }
        // A null config falls back to defaults. Eviction then trims the map if the new maxEntries
        // is smaller: with 200 entries and maxEntries 50, the 150 oldest are dropped.
        this.config = config == null ? MetricsConfig.defaults() : config;
        evictOverflow();
    }

    public synchronized Admission admit(ChainCallRecord record) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196853")) {
            return (Admission) ipChange.ipc$dispatch("196853", new Object[]{this, record});
        }
        // A null record, a disabled config or a blacklisted record key yields Admission(false,
        // null): nothing is stored and no limit is reported.
        if (record != null && this.config.enabled && !this.config.isBlacklisted(record.key)) {
            // An existing key is accepted even when the map is full. Only a new key is refused
            // once size reaches maxEntries, which returns Admission(true, null).
            if (this.entries.containsKey(record.buildKey()) || this.entries.size() < this.config.maxEntries) {
                MetricsEntry entry = this.entries.get(record.buildKey());
                if (entry == null) {
                    entry = new MetricsEntry(record);
                    this.entries.put(record.buildKey(), entry);
                }
                entry.accumulate(record);
                return new Admission(false, entry);
            }
            return new Admission(true, null);
        }
        return new Admission(false, null);
    }

    // Serializes each entry in insertion order, with its health score, under "entries", plus
    // reason and entry_count. The map is left untouched, so callers clear it separately.
    public synchronized JSONObject snapshot(HealthScorer scorer, String reason) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196856")) {
            return (JSONObject) ipChange.ipc$dispatch("196856", new Object[]{this, scorer, reason});
        }
        JSONObject snapshot = new JSONObject();
        JSONArray items = new JSONArray();
        try {
            snapshot.put("reason", reason);
            snapshot.put("entry_count", this.entries.size());
            for (MetricsEntry entry : this.entries.values()) {
                JSONObject item = entry.toJson(scorer);
                if (item != null) {
                    items.put(item);
                }
            }
            snapshot.put("entries", items);
        } catch (JSONException e) {
        }
        return snapshot;
    }

    public synchronized void clear() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196858")) {
            ipChange.ipc$dispatch("196858", new Object[]{this});
        } else {
            this.entries.clear();
        }
    }

    public synchronized boolean hasEntries() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196848")) {
            return ((Boolean) ipChange.ipc$dispatch("196848", new Object[]{this})).booleanValue();
        }
        return !this.entries.isEmpty();
    }

    private void evictOverflow() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196849")) {
            ipChange.ipc$dispatch("196849", new Object[]{this});
            return;
        }
        // Drop the oldest entries until the configured limit is met
        while (this.entries.size() > this.config.maxEntries) {
            // Each pass removes the first key, the oldest insertion. The hasNext guard ends the
            // loop if the map empties.
            Iterator<String> iterator = this.entries.keySet().iterator();
            if (!iterator.hasNext()) {
                return;
            }
            iterator.next();
            iterator.remove();
        }
    }

    @VersionInfo({0, 1, 1107, 177})
    public static class MetricsEntry {
        private static transient IpChange $ipChange;
        public final String category;
        public final String hitLevel;
        public final String key;
        public final int methodId;
        public final String scene;
        public int failureCount;
        public int driftCount;
        public String traceToken;
        public int totalCount;
        public long durationMs;
        public int successCount;
        public int missCount;

        // Only identity is copied here. category takes record.kind and hitLevel takes
        // record.category; counters start at zero and traceToken at null.
        public MetricsEntry(ChainCallRecord record) {
            this.category = record.kind;
            this.scene = record.scene;
            this.key = record.key;
            this.hitLevel = record.category;
            this.methodId = record.methodId;
        }

        public void accumulate(ChainCallRecord record) {
            com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "196831")) {
                ipChange.ipc$dispatch("196831", new Object[]{this, record});
                return;
            }
            // Each record adds one to totalCount and one to either successCount or failureCount,
            // so through this method total equals success plus failure.
            this.totalCount++;
            if (record.success) {
                this.successCount++;
            } else {
                this.failureCount++;
            }
            // Drift counts once per record when its driftCount exceeds a non-negative
            // failureCount, e.g. an ats record with current 3 and max 5.
            if (record.driftCount > record.failureCount && record.failureCount >= 0) {
                this.driftCount++;
            }
            // Only the categories "miss" and "remote_fallback" count as misses, which HealthScorer
            // weighs at 15 points each.
            if ("miss".equals(record.category) || "remote_fallback".equals(record.category)) {
                this.missCount++;
            }
            if (record.trigger != null) {
                this.traceToken = record.trigger;
            }
            this.durationMs += Math.max(0L, record.durationMs);
        }

        // Builds one snapshot item. scorer must be non-null because score is called on it, and a
        // JSONException leaves the remaining keys out.
        public JSONObject toJson(HealthScorer scorer) {
            com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "196834")) {
                return (JSONObject) ipChange.ipc$dispatch("196834", new Object[]{this, scorer});
            }
            JSONObject item = new JSONObject();
            try {
                item.put("category", this.category);
                item.put("scene", this.scene);
                item.put("key", this.key);
                item.put("hit_level", this.hitLevel);
                item.put("method_id", this.methodId);
                item.put("trace_token", this.traceToken);
                item.put("total_count", this.totalCount);
                item.put("success_count", this.successCount);
                item.put("failure_count", this.failureCount);
                item.put("version_drift_count", this.driftCount);
                item.put("missing_node_count", this.missCount);
                item.put("duration_ms", this.durationMs);
                item.put("health_score", scorer.score(this));
            } catch (JSONException e) {
            }
            return item;
        }
    }

    // Result of admit: limitReached is true only when a new key was refused for capacity. entry is
    // set only when the record was accumulated.
    @VersionInfo({0, 1, 1107, 256})
    public static final class Admission {
        public final MetricsEntry entry;
        public final boolean limitReached;

        public Admission(boolean limitReached, MetricsEntry entry) {
            this.limitReached = limitReached;
            this.entry = entry;
        }
    }
}
