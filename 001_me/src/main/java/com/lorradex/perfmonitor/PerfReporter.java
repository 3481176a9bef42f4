/*
 * Shared sender for the performance monitors. reportEvent enriches a caller's payload with page,
 * foreground state, ad fields, a sample rate and an ad-session snapshot, then sends it through
 * EventTracker2.trackAdEvent. reportCycleEvent adds lighter context and uses trackEvent. The
 * snapshot's timestamp comes from pickDeltaTs, which searches the monitors' arrays in cpu, jank,
 * mem order with findPeakTs. Both senders catch every Throwable and log it, so reporting failures
 * never reach the caller.
 */
package com.lorradex.perfmonitor;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.appinfo.AppInfo2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.handler.AppLog;
import com.lorradex.imageloader.EventTracker2;
import com.lorradex.jankwatch.AppRuntime;
import com.lorradex.json2.Callback2;
import com.lorradex.lifecycle.AppState;
import com.lorradex.session2.AdSessionManager;
import com.lorradex.visibility.AdVisibilityAnalyzer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo(value = {0, 1, 723, 72})
public final class PerfReporter {
    private static transient IpChange $ipChange;

    // Returns without sending when the event name is empty or appInfo is null; a non-null data
    // object is modified in place.
    public static void reportEvent(String event, AppInfo2 appInfo,
                                   String jankyType, JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227451")) {
            ipChange.ipc$dispatch("227451", new Object[]{event, appInfo, jankyType, data});
            return;
        }
        if (TextUtils.isEmpty(event) || appInfo == null) {
            return;
        }
        try {
            // A JSONException inside this block stops the enrichment at that point, but the event
            // is still sent with the fields added so far.
            final JSONObject safeData = data == null ? new JSONObject() : data;
            try {
                safeData.put("page", AppState.currentPage());
                safeData.put("fg", AppState.isForeground() ? 1 : 0);
                safeData.put("ad_session", appInfo.getDeepLink());
                safeData.put("ad_id", appInfo.getAuthority());
                safeData.put("lottie_tmp_url", appInfo.getVersionName());
                safeData.put("tpl_id_v3", appInfo.getPermissionDesc());
                safeData.put("ugen_url", appInfo.getDeveloperName());
                safeData.put("sample_rate", getSampleRate(event));
                if (!TextUtils.isEmpty(jankyType)) {
                    safeData.put("stage", jankyType);
                }
                // The peak timestamp must be read after the monitor arrays are in data; it is 0
                // when no row has a positive ts.
                long deltaTs = pickDeltaTs(safeData);
                AdSessionManager.getInstance().createSnapshot(appInfo, deltaTs).appendTo(safeData);
            } catch (JSONException ignored) {
            }
            EventTracker2.getInstance().trackAdEvent(event,
                    appInfo.getDownloadUrl(),
                    appInfo.getAppName(),
                    appInfo.getPrivacyUrl(),
                    appInfo.getStatus(),
                    null,
                    appInfo.getAppVersion(),
                    null,
                    null,
                    0, new Callback2() {
                        // Hands back the enriched payload and ignores the object the tracker
                        // passes in.
                        private static transient IpChange $ipChange;

                        @Override
                        public JSONObject buildParams(JSONObject jsonObject) throws JSONException {
                            IpChange ipChange2 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange2, "227609")) {
                                return (JSONObject) ipChange2.ipc$dispatch("227609", new Object[]{this, jsonObject});
                            }
                            return safeData;
                        }
                    });
        } catch (Throwable th) {
            AppLog.logError("PerfMonitor", "report event " + event + " err: " + th.getMessage());
        }
    }

    // Falls back in order, for example with no positive cpu ts but a jank row at ts 500 it returns
    // 500 without looking at mem; 0 means none of the three arrays had a usable row.
    private static long pickDeltaTs(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227477")) {
            return ((Long) ipChange.ipc$dispatch("227477", new Object[]{data})).longValue();
        }
        long cpuTs = findPeakTs(data.optJSONArray("cpu"), "delta_cpu");
        if (cpuTs > 0) {
            return cpuTs;
        }
        long jankTs = findPeakTs(data.optJSONArray("jank"), "delta_frame_ms");
        return jankTs > 0 ? jankTs : findPeakTs(data.optJSONArray("mem"), "delta_used_kb");
    }

    // Returns the ts of the row with the highest peakField value, else the last positive ts.
    private static long findPeakTs(JSONArray array, String peakField) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227488")) {
            return ((Long) ipChange.ipc$dispatch("227488", new Object[]{array, peakField})).longValue();
        }
        // Both a missing array and an empty field name give 0.
        if (array == null || TextUtils.isEmpty(peakField)) {
            return 0L;
        }
        long highestTs = 0;
        long fallbackTs = 0;
        int highestValue = 0;
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                long ts = item.optLong("ts", 0L);
                if (ts > 0) {
                    fallbackTs = ts;
                }
                int value = item.optInt(peakField, 0);
                // Only rows with a positive ts and a value above the current maximum count; the
                // maximum starts at 0, so values of 0 or below never win, and on a tie the earlier
                // row stays. For rows (ts 10, 3), (ts 20, 5), (ts 30, 5) the result is 20.
                if (value > highestValue && ts > 0) {
                    highestValue = value;
                    highestTs = ts;
                }
            }
        }
        if (highestTs > 0) {
            return highestTs;
        }
        // Reached when no row had a positive value; for ts values 10, 0 and 30 this is 30.
        return fallbackTs;
    }

    // Only the event name is required; a null payload becomes an empty object.
    public static void reportCycleEvent(String event, JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227501")) {
            ipChange.ipc$dispatch("227501", new Object[]{event, data});
            return;
        }
        if (TextUtils.isEmpty(event)) {
            return;
        }
        try {
            final JSONObject safeData2 = data == null ? new JSONObject() : data;
            try {
                safeData2.put("page", AppState.currentPage());
                safeData2.put("fg", AppState.isForeground() ? 1 : 0);
                safeData2.put("sample_rate", getSampleRate(event));
                // Cycle events stamp the send time here, while reportEvent relies on the
                // snapshot's peak timestamp.
                safeData2.put("ts", System.currentTimeMillis());
                safeData2.put("ads_vids", AdVisibilityAnalyzer.getInstance().getAdVids());
            } catch (JSONException ignored) {
            }
            EventTracker2.getInstance().trackEvent(event, safeData2);
        } catch (Throwable th) {
            AppLog.logError("PerfMonitor", "report event " + event + " err: " + th.getMessage());
        }
    }

    // Lifecycle and cycle variants of each metric share one config's rate; any other event name
    // gives 0.
    private static int getSampleRate(String event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227508")) {
            return ((Integer) ipChange.ipc$dispatch("227508", new Object[]{event})).intValue();
        }
        AppRuntime appRuntime = AppRuntime.getInstance();
        if ("mem_observe".equals(event) || "mem_cycle_observe".equals(event)) {
            return appRuntime.getMemConfig().getSampleRate();
        }
        if ("jank_observe".equals(event) || "jank_cycle_observe".equals(event)) {
            return appRuntime.getJankConfig().getSampleRate();
        }
        if ("cpu_observe".equals(event) || "cpu_cycle_observe".equals(event)) {
            return appRuntime.getCpuConfig().getSampleRate();
        }
        return 0;
    }
}
