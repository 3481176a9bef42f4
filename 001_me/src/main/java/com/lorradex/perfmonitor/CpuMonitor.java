/*
 * Packages CPU samples as JSON and hands them to PerfReporter: lifecycle rows go out as
 * cpu_observe tied to an ad, periodic stats as cpu_cycle_observe.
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

@VersionInfo(value = {0, 1, 723, 39})
public final class CpuMonitor {
    private static transient IpChange $ipChange;

    public static void reportCpuLifecycle(AppInfo2 appInfo, JSONArray rows) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227480")) {
            ipChange.ipc$dispatch("227480", new Object[]{appInfo, rows});
            return;
        }
        if (appInfo == null || rows == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            // Copies the rows into a new array, leaving out entries that opt returns as null.
            for (int i = 0; i < rows.length(); i++) {
                Object row = rows.opt(i);
                if (row != null) {
                    array.put(row);
                }
            }
            // The "cpu" key is what PerfReporter.pickDeltaTs searches first for a peak timestamp,
            // so renaming it changes which ts the session snapshot uses.
            data.put("cpu", array);
        } catch (JSONException e) {
            // On a JSON error the event is still reported, without the cpu array.
            AppLog.logError("PerfMonitor", "cpu lifecycle json err: " + e.getMessage());
        }
        // No stage is passed, so the report carries no "stage" field.
        PerfReporter.reportEvent("cpu_observe", appInfo, null, data);
    }

    public static void reportCpuCycle(JSONObject stats) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227487")) {
            ipChange.ipc$dispatch("227487", new Object[]{stats});
            return;
        }
        if (stats == null) {
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("cpu", stats);
        } catch (JSONException e) {
            AppLog.logError("PerfMonitor", "cpu cycle json err: " + e.getMessage());
        }

        PerfReporter.reportCycleEvent("cpu_cycle_observe", payload);
    }
}
