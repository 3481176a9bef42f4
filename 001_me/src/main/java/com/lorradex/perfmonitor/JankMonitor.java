/*
 * Packages frame-jank samples as JSON and hands them to PerfReporter: lifecycle rows as
 * jank_observe tied to an ad, periodic stats as jank_cycle_observe.
 */
package com.lorradex.perfmonitor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.appinfo.AppInfo2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.handler.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo(value = {0, 1, 723, 57})
public final class JankMonitor {
    private static transient IpChange $ipChange;

    public static void reportJankLifecycle(AppInfo2 appInfo, JSONArray rows) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227433")) {
            ipChange.ipc$dispatch("227433", new Object[]{appInfo, rows});
            return;
        }
        if (appInfo == null || rows == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            // Rebuilds the array, leaving out entries that opt returns as null.
            for (int i = 0; i < rows.length(); i++) {
                Object row = rows.opt(i);
                if (row != null) {
                    array.put(row);
                }
            }
            // pickDeltaTs reads the "jank" key, by delta_frame_ms, only when the cpu lookup found
            // no timestamp.
            data.put("jank", array);
        } catch (JSONException e) {
            // The event is still sent after this error, just without the jank array.
            AppLog.logError("PerfMonitor", "jank lifecycle json err: " + e.getMessage());
        }
        PerfReporter.reportEvent("jank_observe", appInfo, null, data);
    }

    public static void reportJankCycle(JSONObject stats) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227479")) {
            ipChange.ipc$dispatch("227479", new Object[]{stats});
            return;
        }
        if (stats == null) {
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("jank", stats);
        } catch (JSONException e) {
            AppLog.logError("PerfMonitor", "jank cycle json err: " + e.getMessage());
        }
        // Cycle events skip the ad fields and peak-timestamp lookup that reportEvent does.
        PerfReporter.reportCycleEvent("jank_cycle_observe", payload);
    }
}
