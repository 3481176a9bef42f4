/*
 * Holds one immutable CPU measurement: a per-mille usage rate, core count, delta against a base
 * rate, timestamp and resource snapshot. It can turn itself into JSON in two forms, and both go
 * through buildJson. The stage form adds delta_cpu, the snapshot's own JSON, and the stage and
 * baseline_valid keys. The plain form writes five fixed resource counts through buildResJson. A
 * JSONException is logged, and the partly filled object is still returned.
 */
package com.lorradex.cpumonitor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.handler.AppLog;
import com.lorradex.resource.ResourceCounts;

import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo(version = {0, 1, 525, 57})
public final class CpuSample {
    private static transient IpChange $ipChange;
    public final int coreCount;
    // Stays 0 when no base comparison was asked for, so 0 does not tell "no change" apart from
    // "not compared".
    public final int deltaCpu;
    public final ResourceCounts resSnapshot;
    public final long timestamp;
    public final int usageRate;

    // A usageRate of -1 marks a sample that could not be measured. A null snapshot is replaced by
    // ResourceCounts.EMPTY, so resSnapshot is never null after construction.
    public CpuSample(int usageRate2, int coreCount2, int deltaCpu2, long timestamp2, ResourceCounts resSnapshot2) {
        this.usageRate = usageRate2;
        this.coreCount = coreCount2;
        this.deltaCpu = deltaCpu2;
        this.timestamp = timestamp2;
        if (resSnapshot2 == null) {
            resSnapshot2 = ResourceCounts.EMPTY;
        }
        this.resSnapshot = resSnapshot2;
    }

    public int getUsageRate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214711")) {
            return ((Integer) ipChange.ipc$dispatch("214711", new Object[]{this})).intValue();
        }
        return this.usageRate;
    }

    // Only the -1 marker fails this check; the samples CpuMonitor builds carry either -1 or a
    // value in 0..1000.
    public boolean isValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214707")) {
            return ((Boolean) ipChange.ipc$dispatch("214707", new Object[]{this})).booleanValue();
        }
        return this.usageRate >= 0;
    }

    // baseline_valid is written as 1 or 0 rather than a boolean, matching sample_valid.
    public JSONObject toStageJson(String stage, boolean baselineValid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214712")) {
            return (JSONObject) ipChange.ipc$dispatch("214712", new Object[]{this, stage, Boolean.valueOf(baselineValid)});
        }
        JSONObject json = buildJson(true);
        try {
            json.put("stage", stage);
            json.put("baseline_valid", baselineValid ? 1 : 0);
        } catch (JSONException err) {
            AppLog.logError("PerfMonitor", "cpu sample stage json err: " + err.getMessage());
        }
        return json;
    }

    public JSONObject toJson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214709")) {
            return (JSONObject) ipChange.ipc$dispatch("214709", new Object[]{this});
        }
        return buildJson(false);
    }

    // Keys are written in order, so an exception stops at that key and leaves the earlier ones in
    // the returned object.
    private JSONObject buildJson(boolean includeStageFields) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214713")) {
            return (JSONObject) ipChange.ipc$dispatch("214713", new Object[]{this, Boolean.valueOf(includeStageFields)});
        }
        JSONObject json = new JSONObject();
        try {
            json.put("cpu_app_usage_rate", this.usageRate);
            json.put("cpu_core_count", this.coreCount);
            // sample_valid gives readers a 1/0 flag, so they need not know that -1 marks an
            // unmeasured rate.
            json.put("sample_valid", isValid() ? 1 : 0);
            if (includeStageFields) {
                json.put("delta_cpu", this.deltaCpu);
                json.put("res", this.resSnapshot.toJson());
            } else {
                // The plain form writes a fixed set of counts instead of the snapshot's own JSON,
                // so its res object always has the same five keys.
                json.put("res", buildResJson(this.resSnapshot));
            }
            json.put("ts", this.timestamp);
        } catch (JSONException err) {
            AppLog.logError("PerfMonitor", "cpu sample json err: " + err.getMessage());
        }
        return json;
    }

    // A null argument yields an empty object; from buildJson the argument is never null, because
    // the constructor puts ResourceCounts.EMPTY in place of a null snapshot.
    private static JSONObject buildResJson(ResourceCounts resCounts) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214714")) {
            return (JSONObject) ipChange.ipc$dispatch("214714", new Object[]{resCounts});
        }
        JSONObject json = new JSONObject();
        if (resCounts == null) {
            return json;
        }
        try {
            json.put("webview_count", resCounts.getWebviewCount());
            json.put("player_count", resCounts.getPlayerCount());
            json.put("native_ad_count", resCounts.getNativeAdCount());
            json.put("oom_count", resCounts.getOomCount());
            json.put("thread_count", resCounts.getThreadCount());
        } catch (JSONException err) {
            AppLog.logError("PerfMonitor", "cpu cycle res json err: " + err.getMessage());
        }
        return json;
    }
}
