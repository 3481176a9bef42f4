/*
 * Runs one plugin package's business logic through a service fetched from ConfigHub under
 * "teldalix_new". There is one instance per subclass, kept in a shared static map. update() checks
 * the settings switch, then issues a package query and a package update. A successful update sets
 * the updated flag, while a failed one schedules delayed retries on the main handler.
 * fetchBusiness requires the switch and the updated flag before it runs the business and hands the
 * parsed result, or a negative error code, to the caller's callback. Subclasses supply the plugin
 * code, the settings key and the result parsing, and may override three hooks.
 */
package com.lorradex.teldalix;

import android.text.TextUtils;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.handler.AppLog;
import com.lorradex.handler.MainHandler2;
import com.lorradex.imageloader.EventTracker2;
import com.lorradex.monitor.MonitorUtils;
import com.lorradex.teldalix.api.PackageCallback;
import com.lorradex.teldalix.api.PackageInfo;
import com.lorradex.teldalix.api.TeldalixError;
import com.lorradex.teldalix.api.RunCallback;
import com.lorradex.plugin.PluginConfig;
import com.lorradex.service.TeldalixService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo({0, 1, 833, 23})
public abstract class BusinessModule<T> {

    // Keyed by the concrete subclass, and the concurrent map lets getInstance read without
    // locking.
    public static final Map<Class<? extends BusinessModule>, BusinessModule> instances = new ConcurrentHashMap<>();

    // This is double-checked creation. A lock-free lookup comes first, then a re-check while
    // synchronized on the Class object, so callers racing through here create at most one instance
    // per class. The class needs an accessible no-arg constructor. If reflection fails, the error
    // is logged, nothing is stored, and null is returned, since casting null yields null.
    public static <T extends BusinessModule> T getInstance(Class<T> clazz) {
        if (clazz == null) return null;
        BusinessModule businessModule = instances.get(clazz);
        if (businessModule != null) return clazz.cast(businessModule);
        synchronized (clazz) {
            businessModule = instances.get(clazz);
            if (businessModule == null) {
                try {
                    businessModule = clazz.getDeclaredConstructor().newInstance();
                    instances.put(clazz, businessModule);
                } catch (ReflectiveOperationException e) {
                    AppLog.e("TeldalixBusiness", e.getMessage());
                }
            }
        }
        return clazz.cast(businessModule);
    }

    public boolean isEnabled() {
        // The module is enabled only when the settings value under getSettingKey is exactly 1.
        // Null settings, a missing key, 0 or any other number all give false.
        JSONObject settings = AppContext2.getInstance().getSettings();
        if (settings != null) {
            try {
                int i = settings.optInt(getSettingKey(), 0);
                if (i == 1) return true;
            } catch (Throwable t) {
                //ignored
            }
        }
        return false;
    }

    // These fields are volatile so that writes made inside the service callbacks are visible to
    // threads calling isUpdated, getPackageVersion or fetchBusiness.
    public volatile boolean updated = false;
    public volatile String packageVersion;
    public volatile long queryCostTime = -1;
    public volatile boolean queryResult = false;
    // This counter only increases in this class, so together with the check below it allows at
    // most five retries over the instance's lifetime.
    public volatile int retryCount = 0;
    public volatile Runnable retryTask;

    public boolean isUpdated() {
        return updated;
    }

    public String getPackageVersion() {
        return packageVersion;
    }

    public void update() {
        // The method is a silent no-op when the module is disabled or the service is absent. start
        // is captured once and used for both the query and the update timings.
        if (!isEnabled()) return;
        TeldalixService api = (TeldalixService) ConfigHub.get("teldalix_new");
        if (api == null) return;
        long start = System.currentTimeMillis();
        onBeforeRequest();
        // The query and the update are issued back to back with no ordering between their
        // callbacks. If the update returns first, its report carries query_cost_time -1 and
        // query_result 0.
        api.queryPackage(getPluginCode(), new PackageCallback() {
            @Override
            public void onResult(String pluginCode, boolean result, PackageInfo packageInfo, TeldalixError error) {
                onQueried(result);
                queryCostTime = System.currentTimeMillis() - start;
                queryResult = result;
                if (packageInfo != null) {
                    packageVersion = packageInfo.getVersion();
                    packageInfo.getVersion();
                }
                if (error != null) {
                    AppLog.e("TeldalixBusiness", "error : " + error.getCode() + " " + error.getSummary());
                }
            }
        });
        api.updatePackage(getPluginCode(), new PackageCallback() {
            @Override
            public void onResult(String pluginCode, boolean result, PackageInfo packageInfo, TeldalixError error) {
                // On success, the version is recorded, updated becomes true, and any pending retry
                // is cancelled so it will not call update again.
                if (result) {
                    if (packageInfo != null) {
                        packageVersion = packageInfo.getVersion();
                        packageInfo.getVersion();
                        packageInfo.getStatus();
                    }
                    updated = true;
                    //移除延时重试
                    if (retryTask != null) {
                        MainHandler2.getHandler().removeCallbacks(retryTask);
                        retryTask = null;
                    }
                } else {
                    //延时重试
                    if (TextUtils.isEmpty(packageVersion) && retryCount < 5) {
                        Runnable retryTask = BusinessModule.this.retryTask;
                        if (retryTask != null) {
                            MainHandler2.getHandler().removeCallbacks(retryTask);
                        } else {
                            retryTask = new Runnable() {
                                @Override
                                public void run() {
                                    update();
                                }
                            };
                        }
                        BusinessModule.this.retryTask = retryTask;
                        retryCount++;
                        MainHandler2.getHandler().postDelayed(retryTask, retryCount * 1000L);
                    }
                }
                // The hook fires for both outcomes, after the retry bookkeeping, so it sees the
                // incremented retryCount.
                onQueryFinished(result);

                JSONObject payload = new JSONObject();
                try {
                    // The duration is measured from the original start, which covers both the
                    // query and the update.
                    payload.putOpt("duration", System.currentTimeMillis() - start);
                    payload.putOpt("ext_plugin_code", PluginConfig.getExtPluginCode());
                    payload.putOpt("success", result ? 1 : 0);
                    payload.putOpt("query_cost_time", queryCostTime);
                    payload.putOpt("query_result", queryResult ? 1 : 0);
                    payload.putOpt("biz_name", pluginCode);
                    payload.putOpt("retry_count", retryCount);
                    if (packageInfo != null) {
                        JSONObject pkg = MonitorUtils.packageInfoToJson(packageInfo);
                        payload.putOpt("package_info", pkg);
                    }
                    if (error != null) {
                        JSONObject err = MonitorUtils.errorToJson(error);
                        payload.putOpt("error", err);
                    }
                } catch (JSONException e) {
                    AppLog.e("TeldalixBusiness", e.getMessage());
                }
                // The event is tracked even if a JSONException stopped filling the payload partway
                // through.
                EventTracker2.getInstance().track(payload);
            }
        });
    }

    public void fetchBusiness(BusinessParams params, BusinessCallback<T> callback) {
        // The checks run in a fixed order, each ending the call with its own code: -101 when
        // disabled, -102 when not yet updated, -103 when the service is missing. A null callback
        // is allowed.
        boolean enabled = isEnabled();
        if (!enabled) {
            if (callback != null)
                callback.onError(-101, "settings is not enable", null);
            return;
        }
        boolean updated = isUpdated();
        if (!updated) {
            if (callback != null)
                callback.onError(-102, "package is not update", null);
            return;
        }
        TeldalixService api = (TeldalixService) ConfigHub.get("teldalix_new");
        if (api == null) {
            if (callback != null)
                callback.onError(-103, "teldalix service is null", null);
            return;
        }
        // A null params object is sent as null rather than as an empty JSON object.
        api.runBusiness(getPluginCode(), params != null ? params.toJson() : null, false, -1, new RunCallback() {
            @Override
            public void onResult(String pluginName, boolean success, long cost, TeldalixError error, JSONObject payload, PackageInfo packageInfo) {
                // With a null callback, the result is dropped and parseResult is never called.
                if (callback != null) {
                    if (error != null) {
                        error.getCode();
                        error.getSummary();
                        error.getDomain();
                        error.getSubCode();

                        JSONObject extJs = new JSONObject();
                        // JSON failures are ignored here, so extJs may be partial but is still
                        // delivered with code -104.
                        try {
                            extJs.put("cost_time", cost);
                            extJs.put("business_name", pluginName);
                            extJs.put("error_code", error.getCode());
                            extJs.put("error_summary", error.getSummary());
                            extJs.put("error_domain", error.getDomain());
                            extJs.put("error_sub_code", error.getSubCode());
                            if (packageInfo != null) {
                                extJs.put("package_version", packageInfo.getVersion());
                                extJs.put("package_deployment", packageInfo.getDeployment());
                                extJs.put("package_name", packageInfo.getName());
                                extJs.put("package_extra", packageInfo.getExtra());
                            }
                        } catch (JSONException e) {
                            //ignored
                        }
                        callback.onError(-104, "error not null", extJs);
                    } else {
                        // A null from parseResult is reported as -105, so subclasses signal an
                        // unusable payload by returning null.
                        T result = parseResult(payload, packageInfo);
                        if (result != null) {
                            callback.onSuccess(result, cost);
                        } else {
                            callback.onError(-105, "business return is null", null);
                        }
                    }
                }
            }
        });
    }

    // Hook invoked right before the package query and update are started.
    public void onBeforeRequest() {
    }

    // The same code is used for the query, the update and the business run.
    public abstract String getPluginCode();

    // Hook invoked when the package query returns.
    public void onQueried(boolean result) {

    }

    public abstract T parseResult(JSONObject payload, PackageInfo packageInfo);

    // The key is looked up in the shared settings, and only the value 1 enables the module.
    public abstract String getSettingKey();

    // Hook invoked when the package update returns.
    public void onQueryFinished(boolean result) {

    }
}
