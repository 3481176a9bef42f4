/*
 * Builds JSON diagnostic reports for a single MetricsEntry and can shrink an oversized payload to
 * a few summary keys. buildReport scores the entry with its own HealthScorer and wraps the result
 * in a JsonReport. recentNodes supplies a one-element node list for that report. JSONExceptions
 * are swallowed, leaving whatever keys were already written.
 */
package com.lorradex.metrics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo({0, 1, 1107, 21})
public class ReportBuilder {
    private static transient IpChange $ipChange;
    public final HealthScorer scorer = new HealthScorer();

    public JsonReport buildReport(String scene, String triggerScene, MetricsStore.MetricsEntry entry) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196820")) {
            return (JsonReport) ipChange.ipc$dispatch("196820", new Object[]{this, scene, triggerScene, entry});
        }
        JSONObject root = new JSONObject();
        try {
            root.put("scene", scene);
            root.put("trigger_scene", triggerScene);
            // With a null entry, the report holds only scene and trigger_scene.
            if (entry != null) {
                root.put("trace_token", entry.traceToken);
                root.put("health_score", this.scorer.score(entry));
                root.put("key", entry.key);
                root.put("category", entry.category);
                root.put("hit_level", entry.hitLevel);
                root.put("failure_count", entry.failureCount);
                root.put("version_drift_count", entry.driftCount);
                root.put("duration_ms", entry.durationMs);
                root.put("recent_nodes", recentNodes(entry));
                // exception_summary carries the same failure count as failure_count.
                root.put("exception_summary", entry.failureCount);
            }
        } catch (JSONException e) {
        }
        return new JsonReport(root);
    }

    public JSONObject trimPayload(JSONObject data, int maxKb) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196825")) {
            return (JSONObject) ipChange.ipc$dispatch("196825", new Object[]{this, data, Integer.valueOf(maxKb)});
        }
        if (data == null) {
            return new JSONObject();
        }
        String payload = data.toString();
        // Compares the serialized string's character count against maxKb as given. A payload at or
        // under that count is returned as the same object.
        if (payload.length() <= maxKb) {
            return data;
        }
        // An oversize payload keeps only scene, trigger_scene, trace_token and health_score, plus
        // trimmed=true. Missing keys become "" and 0 through optString and optInt.
        JSONObject trimmed = new JSONObject();
        try {
            trimmed.put("scene", data.optString("scene"));
            trimmed.put("trigger_scene", data.optString("trigger_scene"));
            trimmed.put("trace_token", data.optString("trace_token"));
            trimmed.put("health_score", data.optInt("health_score"));
            trimmed.put("trimmed", true);
        } catch (JSONException e) {
        }
        return trimmed;
    }

    // Returns an empty array for a null entry; otherwise it returns one node copying the entry's
    // identity fields and trace token.
    private JSONArray recentNodes(MetricsStore.MetricsEntry entry) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196829")) {
            return (JSONArray) ipChange.ipc$dispatch("196829", new Object[]{this, entry});
        }
        JSONArray nodes = new JSONArray();
        if (entry == null) {
            return nodes;
        }
        JSONObject node = new JSONObject();
        try {
            node.put("category", entry.category);
            node.put("key", entry.key);
            node.put("hit_level", entry.hitLevel);
            node.put("method_id", entry.methodId);
            node.put("trace_token", entry.traceToken);
        } catch (JSONException e) {
        }
        nodes.put(node);
        return nodes;
    }
}
