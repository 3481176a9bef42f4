/*
 * Packages memory samples as JSON and hands them to PerfReporter: lifecycle rows as mem_observe
 * tied to an ad, periodic stats as mem_cycle_observe.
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

@VersionInfo(value = {0, 1, 723, 23})
public final class MemoryMonitor {
    private static transient IpChange $ipChange;

    public static void reportMemLifecycle(AppInfo2 appInfo, JSONArray rows) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227457")) {
            ipChange.ipc$dispatch("227457", new Object[]{appInfo, rows});
            return;
        }
        if (appInfo == null || rows == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < rows.length(); i++) {
                Object row = rows.opt(i);
                if (row != null) {
                    array.put(row);
                }
            }
            // The "mem" key is the last one pickDeltaTs tries, using delta_used_kb, after cpu and
            // jank give no timestamp.
            data.put("mem", array);
        } catch (JSONException e) {
            AppLog.logError("PerfMonitor_MemoryMonitor", "mem lifecycle json err: " + e.getMessage());
            // Unlike the CPU and jank monitors, a JSON error here drops the whole report.
            return;
        }
        PerfReporter.reportEvent("mem_observe", appInfo, null, data);
    }

    public static void reportMemCycle(JSONObject stats) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227469")) {
            ipChange.ipc$dispatch("227469", new Object[]{stats});
            return;
        }
        if (stats == null) {
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            // The cycle payload uses "memo", not "mem"; cycle events never reach pickDeltaTs, so
            // the key only matters to whatever reads the tracked event.
            payload.put("memo", stats);
        } catch (JSONException e) {
            AppLog.logError("PerfMonitor_MemoryMonitor", "mem cycle json err: " + e.getMessage());
            // As above, the cycle event is dropped after a JSON error.
            return;
        }

        PerfReporter.reportCycleEvent("mem_cycle_observe", payload);
    }
}
