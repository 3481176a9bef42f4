/*
 * PrefetchReporter sends data-prefetch monitoring events for one page. Each report method follows
 * the same steps. It returns early unless the SDK is initialized and the report switch is on, then
 * takes the MonitorReporter from the SDK config. It fills a dimension map with pageName, key, the
 * context's API and, when set, manifestVersion, and sets one counter to 1. Everything goes to
 * report with module "PKG_SDK" and point "getPrefetchDataAPI". manifestVersion is read at report
 * time, so setManifestVersion must run before a report for the version to be included.
 */
package me.ele.pkg_sdk.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tschedule.taskcontext.MtopTaskContext;

import java.util.HashMap;

import me.ele.pkg_sdk.PkgSdk;
import me.ele.pkg_sdk.config.TempSwitches2;
import me.ele.pkg_sdk.monitor.MonitorReporter;

/**
 * 预拉取的埋点
 */
public class PrefetchReporter {

    private static transient IpChange $ipChange;
    /**
     * Fixed per reporter and sent with every event; a null value is still put into the map.
     */
    public final String pageName;
    /**
     * Public and mutable; null or empty leaves the manifestVersion dimension out.
     */
    public String manifestVersion;

    public PrefetchReporter(String pageName) {
        this.pageName = pageName;
    }

    public void setManifestVersion(String manifestVersion) {
        IpChange $ipChange = PrefetchReporter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "113365")) {
            $ipChange.ipc$dispatch("113365", new Object[]{this, manifestVersion});
            return;
        }
        this.manifestVersion = manifestVersion;
    }

    /**
     * 构建成功
     */
    public void reportCreationSuccess(String key, @NonNull MtopTaskContext ctx) {
        // Counts one successful creation as PreloadCreationSuccess = 1.
        IpChange $ipChange = PrefetchReporter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "113362")) {
            $ipChange.ipc$dispatch("113362", new Object[]{this, key, ctx});
            return;
        }
        // The init check comes before getConfig, whose config is null until init; any exception in
        // the body is caught below and dropped, so reporting never fails the caller.
        try {
            // 确保初始化并且打开了开关
            if (!PkgSdk.isInitialized() || !TempSwitches2.isReportDataPrefetchEnabled()) {
                return;
            }
            MonitorReporter storage = PkgSdk.getConfig().getStatistics();
            if (storage == null) {
                return;
            }
            HashMap<String, String> dimension = new HashMap<>();
            dimension.put("pageName", pageName);
            dimension.put("prefetchKey", key);
            // Without ctx.params the api dimension is omitted instead of failing.
            if (ctx.params != null) {
                dimension.put("api", ctx.params.api);
            }
            if (!TextUtils.isEmpty(manifestVersion)) {
                dimension.put("manifestVersion", manifestVersion);
            }
            HashMap<String, Number> measurement = new HashMap<>();
            measurement.put("PreloadCreationSuccess", 1);
            // Extras are always an empty new map for this event.
            storage.report("PKG_SDK", "getPrefetchDataAPI", dimension, measurement, new HashMap<String, Object>(), 4);
        } catch (Exception e) {
            // defense
        }
    }

    public void reportCacheHit(String key, @NonNull MtopTaskContext ctx) {
        // Same guard and dimensions as reportCreationSuccess, but counts hitCacheRate = 1.
        IpChange $ipChange = PrefetchReporter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "113357")) {
            $ipChange.ipc$dispatch("113357", new Object[]{this, key, ctx});
            return;
        }
        try {
            // 确保初始化并且打开了开关
            if (!PkgSdk.isInitialized() || !TempSwitches2.isReportDataPrefetchEnabled()) {
                return;
            }
            MonitorReporter storage = PkgSdk.getConfig().getStatistics();
            if (storage == null) {
                return;
            }
            HashMap<String, String> dimension = new HashMap<>();
            dimension.put("pageName", pageName);
            dimension.put("prefetchKey", key);
            if (ctx.params != null) {
                dimension.put("api", ctx.params.api);
            }
            if (!TextUtils.isEmpty(manifestVersion)) {
                dimension.put("manifestVersion", manifestVersion);
            }
            HashMap<String, Number> measurement = new HashMap<>();
            measurement.put("hitCacheRate", 1);
            storage.report("PKG_SDK", "getPrefetchDataAPI", dimension, measurement, new HashMap<String, Object>(), 4);
        } catch (Exception e) {
            // defense
        }
    }

    /**
     * 只报错误发生，不报命中
     */
    public void reportMissComparison(String key, @NonNull MtopTaskContext ctx, HashMap<String, String> missInfo) {
        // Counts compareError = 1 and adds missKey and missData from missInfo when present.
        IpChange $ipChange = PrefetchReporter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "113347")) {
            $ipChange.ipc$dispatch("113347", new Object[]{this, key, ctx, missInfo});
            return;
        }
        try {
            // Same guard as the other report methods; there is no report when the SDK is
            // uninitialized or the switch is off.
            if (!PkgSdk.isInitialized() || !TempSwitches2.isReportDataPrefetchEnabled()) {
                return;
            }
            MonitorReporter storage = PkgSdk.getConfig().getStatistics();
            if (storage == null) {
                return;
            }
            HashMap<String, String> dimension = new HashMap<>();
            dimension.put("pageName", pageName);
            dimension.put("prefetchKey", key);
            if (ctx.params != null) {
                dimension.put("api", ctx.params.api);
            }
            if (!TextUtils.isEmpty(manifestVersion)) {
                dimension.put("manifestVersion", manifestVersion);
            }
            // missInfo 处理
            if (missInfo != null && missInfo.containsKey("missKey")) {
                // containsKey is checked rather than the value, so a key that maps to null still
                // adds a null dimension.
                dimension.put("missKey", missInfo.get("missKey"));
            }
            HashMap<String, Number> measurement = new HashMap<>();
            measurement.put("compareError", 1);
            HashMap<String, Object> aExtras = new HashMap<>();
            // missData goes into the dimension map, so aExtras is still empty when it is sent.
            if (missInfo != null && missInfo.containsKey("missData")) {
                dimension.put("missData", missInfo.get("missData"));
            }
            // Errors raised by the statistics sink are swallowed by the catch like all others.
            storage.report("PKG_SDK", "getPrefetchDataAPI", dimension, measurement, aExtras, 4);
        } catch (Exception e) {
            // defense
        }
    }
}
