/*
 * Sends prefetch metric events for one page to the host's MonitorReporter. Each of the three
 * report methods first checks that setup has run and that the data-prefetch-report switch is on.
 * It then fetches the statistics reporter from PkgConfig, builds dimensions from page name,
 * prefetch key, task api and manifest version, and reports one metric with value 1 under
 * "PKG_SDK"/"getPrefetchDataAPI". They differ in the metric name and in reportMiss's extra miss
 * fields. Exceptions are caught and ignored, so reporting never throws to the caller.
 */
package me.ele.pkg_sdk.prefetch;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.android.tschedule.taskcontext.MtopTaskContext;

import java.util.HashMap;

import me.ele.pkg_sdk.PkgSdkManager;
import me.ele.pkg_sdk.config.FeatureSwitches;
import me.ele.pkg_sdk.monitor.MonitorReporter;

public class PrefetchReporter {

    /**
     * These are plain mutable statics. The status field starts at 0, not STATUS_NONE, until
     * setStatus is called.
     */
    public static int STATUS_NONE = -1;

    public static int STATUS_FAILED = -2;

    public final String pageName;

    /**
     * Added as a dimension only when non-empty.
     */
    public String manifestVersion;

    private int status;

    public PrefetchReporter(String pageName) {
        this.pageName = pageName;
    }

    public void setManifestVersion(String manifestVersion) {
        this.manifestVersion = manifestVersion;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void reportPrefetchApi(String prefetchKey, @NonNull MtopTaskContext task) {
        try {
            // Checking setup first keeps getConfig from being reached before setup, when it would
            // warn and return a null config.
            if (!PkgSdkManager.isInitialized() || !FeatureSwitches.isDataPrefetchReportEnabled()) {
                return;
            }
            MonitorReporter reporter = PkgSdkManager.getConfig().getStatistics();
            if (reporter == null) {
                return;
            }
            HashMap<String, String> dims = new HashMap<>();
            dims.put("pageName", this.pageName);
            dims.put("prefetchKey", prefetchKey);
            // When task.params is null, the api dimension is omitted rather than failing.
            if (task.params != null) {
                dims.put("api", task.params.api);
            }
            if (!TextUtils.isEmpty(this.manifestVersion)) {
                dims.put("manifestVersion", this.manifestVersion);
            }
            HashMap<String, Number> mets = new HashMap<>();
            // Each call contributes a count of 1 to the PreloadCreationSuccess metric.
            mets.put("PreloadCreationSuccess", 1);
            // The last map, the extra data, is passed empty here.
            reporter.report("PKG_SDK", "getPrefetchDataAPI", dims, mets, new HashMap<>(), 4);
        } catch (Exception e) {
            // reporting is best-effort
        }
    }

    public void reportCacheHit(String prefetchKey, @NonNull MtopTaskContext task) {
        try {
            if (!PkgSdkManager.isInitialized() || !FeatureSwitches.isDataPrefetchReportEnabled()) {
                return;
            }
            MonitorReporter reporter = PkgSdkManager.getConfig().getStatistics();
            if (reporter == null) {
                return;
            }
            HashMap<String, String> dims = new HashMap<>();
            dims.put("pageName", this.pageName);
            dims.put("prefetchKey", prefetchKey);
            if (task.params != null) {
                dims.put("api", task.params.api);
            }
            if (!TextUtils.isEmpty(this.manifestVersion)) {
                dims.put("manifestVersion", this.manifestVersion);
            }
            HashMap<String, Number> mets = new HashMap<>();
            // This call reports the same event and dimensions as reportPrefetchApi, with only the
            // metric name changed.
            mets.put("hitCacheRate", 1);
            reporter.report("PKG_SDK", "getPrefetchDataAPI", dims, mets, new HashMap<>(), 4);
        } catch (Exception e) {
            // reporting is best-effort
        }
    }

    public void reportMiss(String prefetchKey, @NonNull MtopTaskContext task, HashMap<String, String> data) {
        try {
            if (!PkgSdkManager.isInitialized() || !FeatureSwitches.isDataPrefetchReportEnabled()) {
                return;
            }
            MonitorReporter reporter = PkgSdkManager.getConfig().getStatistics();
            if (reporter == null) {
                return;
            }
            HashMap<String, String> dims = new HashMap<>();
            dims.put("pageName", this.pageName);
            dims.put("prefetchKey", prefetchKey);
            if (task.params != null) {
                dims.put("api", task.params.api);
            }
            if (!TextUtils.isEmpty(this.manifestVersion)) {
                dims.put("manifestVersion", this.manifestVersion);
            }
            // missKey is copied only when the caller's map holds it, and a null map is allowed.
            if (data != null && data.containsKey("missKey")) {
                dims.put("missKey", data.get("missKey"));
            }
            HashMap<String, Number> mets = new HashMap<>();
            mets.put("compareError", 1);
            HashMap<String, Object> exts = new HashMap<>();
            // missData is also added to the dimensions, so the exts map is still empty when it is
            // passed to report.
            if (data != null && data.containsKey("missData")) {
                dims.put("missData", data.get("missData"));
            }
            reporter.report("PKG_SDK", "getPrefetchDataAPI", dims, mets, exts, 4);
        } catch (Exception e) {
            // reporting is best-effort
        }

    }
}
