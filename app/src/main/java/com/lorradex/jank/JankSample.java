/*
 * Holds one immutable set of jank metrics, as built by JankAnalyzer, and renders it as JSON for
 * reporting. toStageJson emits the delta form, whose resource block comes from
 * ResourceCounts.toJson, and adds a stage name and a 1/0 baseline flag. toJson emits the form
 * without deltas, whose resource block is built locally from five counters. Both go through
 * buildJson, which logs a JSONException and returns whatever keys were added before it. Every
 * method other than the constructor first checks the instant runtime and, when it reports support
 * for that method's key, returns what $ipChange yields instead.
 */
package com.lorradex.jank;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.handler.AppLog;
import com.lorradex.resource.ResourceCounts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡顿检测单次快照
 */
@VersionInfo(version = {0, 1, 658, 67})
public final class JankSample {
    private static transient IpChange $ipChange;
    public final int frameCount;
    public final int jankFrameCount;
    // Stored as passed; JankAnalyzer supplies it per mille, so 75 means 7.5% of frames.
    public final int jankRate;
    public final int totalSkippedFrames;
    public final int maxFrameCostMs;
    public final int avgFrameCostMs;
    public final int p50FrameCostMs;
    public final int p95FrameCostMs;
    // The frame cost at or above which JankAnalyzer counted a frame as jank.
    public final int thresholdMs;
    // This and the next two are current minus baseline values, which JankAnalyzer leaves at 0 when
    // no valid baseline was requested.
    public final int deltaFrameMs;
    public final int deltaJankRate;
    public final int deltaSkippedFrames;
    public final long timestampMs;
    // A null argument is replaced with ResourceCounts.EMPTY by the constructor, which lets
    // buildJson call toJson on it without a check.
    public final ResourceCounts resources;

    public JankSample(int frameCount, int jankFrameCount, int jankRate, int totalSkippedFrames,
                      int maxFrameCostMs, int avgFrameCostMs, int p50FrameCostMs, int p95FrameCostMs,
                      int thresholdMs, int deltaFrameMs, int deltaJankRate, int deltaSkippedFrames,
                      long timestampMs, ResourceCounts resources) {
        this.frameCount = frameCount;
        this.jankFrameCount = jankFrameCount;
        this.jankRate = jankRate;
        this.totalSkippedFrames = totalSkippedFrames;
        this.maxFrameCostMs = maxFrameCostMs;
        this.avgFrameCostMs = avgFrameCostMs;
        this.p50FrameCostMs = p50FrameCostMs;
        this.p95FrameCostMs = p95FrameCostMs;
        this.thresholdMs = thresholdMs;
        this.deltaFrameMs = deltaFrameMs;
        this.deltaJankRate = deltaJankRate;
        this.deltaSkippedFrames = deltaSkippedFrames;
        this.timestampMs = timestampMs;
        this.resources = resources == null ? ResourceCounts.EMPTY : resources;
    }

    public int getP95FrameCostMs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189862")) {
            return ((Integer) ipChange.ipc$dispatch("189862", new Object[]{this})).intValue();
        }
        return this.p95FrameCostMs;
    }

    public int getFrameCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189841")) {
            return ((Integer) ipChange.ipc$dispatch("189841", new Object[]{this})).intValue();
        }
        return this.frameCount;
    }

    public int getJankRate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189859")) {
            return ((Integer) ipChange.ipc$dispatch("189859", new Object[]{this})).intValue();
        }
        return this.jankRate;
    }

    public int getTotalSkippedFrames() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189832")) {
            return ((Integer) ipChange.ipc$dispatch("189832", new Object[]{this})).intValue();
        }
        return this.totalSkippedFrames;
    }

    /**
     * 转换为上报 JSON
     */

    public JSONObject toStageJson(String stage, boolean baselineValid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189871")) {
            return (JSONObject) ipChange.ipc$dispatch("189871", new Object[]{this, stage, Boolean.valueOf(baselineValid)});
        }
        // The stage form reuses the delta layout, so a stage report carries the delta fields and
        // the resource object's own JSON.
        JSONObject buildJson = buildJson(true);
        try {
            buildJson.put("stage", stage);
            // Written as 1 or 0 rather than as a JSON boolean.
            buildJson.put("baseline_valid", baselineValid ? 1 : 0);
        } catch (JSONException e) {
            // The object is still returned on failure, possibly without stage or baseline_valid.
            AppLog.logError("PerfMonitor", "jank sample stage json err: " + e.getMessage());
        }
        return buildJson;
    }

    public JSONObject toJson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189849")) {
            return (JSONObject) ipChange.ipc$dispatch("189849", new Object[]{this});
        }
        // Passing false drops the delta fields and switches the resource block to the five-counter
        // form.
        return buildJson(false);
    }


    private JSONObject buildJson(boolean includeDelta) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189882")) {
            return (JSONObject) ipChange.ipc$dispatch("189882", new Object[]{this, Boolean.valueOf(includeDelta)});
        }
        JSONObject json = new JSONObject();
        try {
            json.put("frame_count", this.frameCount);
            json.put("jank_frame_count", this.jankFrameCount);
            json.put("jank_rate", this.jankRate);
            json.put("total_skipped_frames", this.totalSkippedFrames);
            json.put("max_frame_cost_ms", this.maxFrameCostMs);
            json.put("avg_frame_cost_ms", this.avgFrameCostMs);
            json.put("p50_frame_cost_ms", this.p50FrameCostMs);
            json.put("p95_frame_cost_ms", this.p95FrameCostMs);
            json.put("threshold_ms", this.thresholdMs);
            // The branches differ in more than deltas: this one serializes resources with their
            // own toJson, the other with resourcesToJson and its fixed keys.
            if (includeDelta) {
                json.put("delta_frame_ms", this.deltaFrameMs);
                json.put("delta_jank_rate", this.deltaJankRate);
                json.put("delta_skipped_frames", this.deltaSkippedFrames);
                json.put("res", this.resources.toJson());
            } else {
                json.put("res", resourcesToJson(this.resources));
            }
            // Put last, so if any earlier put throws, ts is missing from the returned object.
            json.put("ts", this.timestampMs);
        } catch (JSONException e) {
            AppLog.logError("PerfMonitor", "jank sample json err: " + e.getMessage());
        }
        return json;
    }

    private static JSONObject resourcesToJson(ResourceCounts resourceCounts) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189893")) {
            return (JSONObject) ipChange.ipc$dispatch("189893", new Object[]{resourceCounts});
        }
        JSONObject json = new JSONObject();
        // A null argument gives an empty object instead of throwing.
        if (resourceCounts == null) {
            return json;
        }
        try {
            json.put("webview_count", resourceCounts.getWebviewCount());
            json.put("player_count", resourceCounts.getPlayerCount());
            json.put("native_ad_count", resourceCounts.getNativeAdCount());
            json.put("oom_count", resourceCounts.getOomCount());
            json.put("thread_count", resourceCounts.getThreadCount());
        } catch (JSONException e) {
            // Counters added before the failure stay in the returned object.
            AppLog.logError("PerfMonitor", "jank cycle res json err: " + e.getMessage());
        }
        return json;
    }
}
