/*
 * Sets up the shared ExecutorFactory singleton once, and applies thread-pool settings taken from
 * two JSON sources. initConfig turns on the factory's monitor, trace and enabled flags and copies
 * the debug flag from AdConstants, guarded by the static initialized flag. loadRemoteConfig reads
 * the local thread-pool JSON and overlays the strategy service's entry through mergeJson. It
 * passes the result to the thread service and records can_set_crash in canSetCrash. Each method
 * first asks AndroidInstantRuntime whether $ipChange handles its id, and if so forwards the call
 * there instead of running its own body.
 */
package com.lorradex.thread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adsdk.AdConstants;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.proxy.StrategyConfig;
import com.lorradex.proxy.ThreadService;
import com.lorradex.thread3.ExecutorFactory;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@com.lorradex.meta.VersionInfo(value = {0, 1, 755, 39})
public class PerformanceConfig {
    // Written from the merged config in loadRemoteConfig; volatile, so other threads see the new
    // value without locking.
    public static volatile boolean canSetCrash;
    private static transient IpChange $ipChange;
    public static boolean initialized = false;

    public static void initConfig() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "201507")) {
            // Only the first call configures the factory; later calls find initialized true and do
            // nothing.
            if (!initialized) {
                initialized = true;
                ExecutorFactory executorFactory = ExecutorFactory.INSTANCE;
                executorFactory.setMode(11);
                executorFactory.setDebug(AdConstants.isDebug());
                executorFactory.setMonitorEnabled(true);
                executorFactory.setEnabled(true);
                executorFactory.setTraceEnabled(true);
            }
        } else {
            ipChange.ipc$dispatch("201507", new Object[0]);
        }
    }

    public static void loadRemoteConfig() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "201496")) {
            JSONObject xh = AppContext2.getInstance().getThreadPoolConfig();
            StrategyConfig strategyConfig = (StrategyConfig) ConfigHub.get("strategy");
            // The strategy entry overlays the local one key by key, so its values win on shared
            // keys. The early return skips applyConfig when the merge yields null, which happens
            // only when both sources are null.
            if (strategyConfig != null && (xh = mergeJson(xh, strategyConfig.getJsonConfig("c_s_s_performance_thread_pool", null))) == null) {
                return;
            }
            ((ThreadService) ConfigHub.get("thread_service")).applyConfig(xh);
            // Defaults to true when the merged object has no can_set_crash key.
            canSetCrash = xh.optBoolean("can_set_crash", true);
            return;
        }
        ipChange.ipc$dispatch("201496", new Object[0]);
    }

    // Copies every non-null entry of the second object into the first one.
    private static JSONObject mergeJson(JSONObject jSONObject, JSONObject jSONObject2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201514")) {
            return (JSONObject) ipChange.ipc$dispatch("201514", new Object[]{jSONObject, jSONObject2});
        } else if (jSONObject == null) {
            return jSONObject2;
        } else {
            if (jSONObject2 == null) {
                return jSONObject;
            }
            Iterator<String> keys = jSONObject2.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                try {
                    Object opt = jSONObject2.opt(next);
                    if (opt != null) {
                        jSONObject.putOpt(next, opt);
                    }
                } catch (JSONException unused) {
                }
            }
            return jSONObject;
        }
    }
}
