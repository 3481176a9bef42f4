/*
 * Builds monitoring events for resource fetching and sends them to the statistics reporter in the
 * SDK config under the category "PKG_SDK". Every public method returns without reporting when the
 * SDK is not initialized or no reporter is configured. All methods except reportGetResource also
 * catch any Throwable and log it. Each event combines string props, numeric props and sometimes an
 * extra map. Fields taken from a NetworkResponse2 are merged in after the fixed keys.
 * reportGetResource chains into reportDownloadResource on a cache miss, so one miss produces both
 * a "getReourceAPI" and a "pkgSdkDownloadResource" event.
 */
package me.ele.pkg_sdk.resplatform;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import me.ele.pkg_sdk.PkgSdk;
import me.ele.pkg_sdk.model.PageInfo2;
import me.ele.pkg_sdk.api.PrefetchCache2;
import me.ele.pkg_sdk.config.TempSwitches2;
import me.ele.pkg_sdk.model.PrefetchResources;
import me.ele.pkg_sdk.monitor.MonitorReporter;
import me.ele.pkg_sdk.network.NetworkResponse2;
import me.ele.pkg_sdk.prefetch_resources.ResourceDesc;
import me.ele.pkg_sdk.util.PkgLog;
import me.ele.pkg_sdk.util.PkgSdkUtils;

public class ResourceReport {

    /**
     * Reports one get-resource call. A not-modified response counts as a cache hit, and success on
     * a miss is derived from whether a non-empty body arrived.
     */
    public static void reportGetResource(PrefetchCache2.PrefetchResponse response, String resourceUrl, PageInfo2 pageInfo, long processRT, int manifestFrom) {
        if (!PkgSdk.isInitialized() || PkgSdk.getConfig().getStatistics() == null) {
            return;
        }
        int netCache = response.isNotModified() ? 1 : 0;
        // A raw Map because values of mixed types go in, such as strings, the status code and
        // arbitrary header props.
        Map networkProps = new HashMap<>();
        Map<String, Number> networkNumberProps = new HashMap<>();
        Map<String, Object> networkExtra = new HashMap<>();

        networkProps.put("resUrl", resourceUrl);
        networkProps.put("hitCache", netCache == 0 ? "0" : "1");
        networkProps.put("download_with_patch", "0");
        if (pageInfo != null && !TextUtils.isEmpty(pageInfo.key)) {
            networkProps.put("pageName", pageInfo.key);
        }
        if (netCache != 0) {
            networkProps.put("cacheFrom", response.getVersion());
            // The cacheFrom value comes from the response version, and only hits carry it.
            networkProps.put("success", "1"); // 命中缓存时success设置为1，方便计算成功率
            networkNumberProps.put("successRate", 1);
        } else {
            // On a miss the status code is recorded as the reason. Success needs a body of at
            // least one byte, so a body of length 0 counts as a failure, the same as no header.
            networkProps.put("reason", response.getStatusCode());

            // 命中缓存时不看这个值，没命中缓存的时候设置
            if (response.getHeader() != null && response.getHeader().getBody() != null && response.getHeader().getBody().length > 0) {
                networkProps.put("success", "1");
                networkNumberProps.put("successRate", 1);
            } else {
                networkProps.put("success", "0");
                networkNumberProps.put("successRate", 0);
            }
        }
        // Manifest resource fields are added only when non-empty. A serialization failure of the
        // whole resource only drops manifestResource from the extra map.
        if (response.getResource() != null) {
            if (!TextUtils.isEmpty(response.getResource().version)) {
                networkProps.put("resVersion", response.getResource().version);
            }
            if (!TextUtils.isEmpty(response.getResource().rscVersion)) {
                networkProps.put("rscVersion", response.getResource().rscVersion);
            }
            if (!TextUtils.isEmpty(response.getResource().rscMD5)) {
                networkProps.put("md5", response.getResource().rscMD5);
            }
            try {
                networkExtra.put("manifestResource", JSON.toJSONString(response.getResource()));
            } catch (Throwable ignored) {
            }
        }
        NetworkResponse2 header = response.getHeader();
        if (header != null) {
            if (header.getStringProps() != null) {
                // Header string props are put after the fixed keys, so a header prop named
                // "success", "md5" or "rscVersion" replaces the value set above.
                for (Map.Entry<String, Object> props : header.getStringProps().entrySet()) {
                    networkProps.put(props.getKey(), props.getValue());
                }
            }
            if (header.getTimings() != null) {
                for (Map.Entry<String, Long> props : header.getTimings().entrySet()) {
                    networkNumberProps.put(props.getKey(), props.getValue());
                }
            }
            if (header.getMetadata() != null) {
                networkExtra.putAll(header.getMetadata());
            }
        }
        // These three are put after the header timings, so they win over any timing with the same
        // name.
        networkNumberProps.put("hitCacheRate", netCache);
        networkNumberProps.put("processingRT", processRT); //加上处理时间
        networkNumberProps.put("manifestFrom", manifestFrom);

        PkgSdk.getConfig().getStatistics().report("PKG_SDK", "getReourceAPI", networkProps, networkNumberProps, networkExtra, 4);
        // The chained download report reads success, md5 and rscVersion back from the merged maps,
        // so it sees any header overrides. Passing a null type makes the request type "unknow".
        if (netCache == 0) {
            reportDownloadResource(resourceUrl, ((Number) (networkNumberProps.get("processingRT"))).longValue(), "1".equals(networkProps.get("success")), null
                    , (String) networkProps.get("md5"), header, (String) networkProps.get("rscVersion"));
        }
    }

    /**
     * Reports a single download. It is gated additionally by the TempSwitches2 flag, and it is
     * called both from reportGetResource and when a download is stored in the file cache.
     */
    public static void reportDownloadResource(String url, long rt, boolean success, String type, String md5, NetworkResponse2 response, String rscVersion) {
        try {
            if (!PkgSdk.isInitialized()) {
                return;
            }
            if (!TempSwitches2.isReportDownloadResourceEnabled()) {
                return;
            }
            MonitorReporter monitor = PkgSdk.getConfig().getStatistics();
            if (monitor == null) {
                return;
            }
            Map props = new HashMap<>();
            props.put("resUrl", url);
            props.put("success", success ? "1" : "0");
            props.put("requestType", TextUtils.isEmpty(type) ? "unknow" : type);
            props.put("md5", md5);
            if (!TextUtils.isEmpty(rscVersion)) {
                props.put("rscVersion", rscVersion);
            }
            if (!success && response != null) {
                // The error code is recorded only for failures that have a response. A null
                // response still produces a report, just without the error code and merged props.
                props.put("errorCode", response.getStatusCode());
            }
            Map<String, Number> npprops = new HashMap<>();
            npprops.put("successRate", success ? 1 : 0);
            npprops.put("downloadRT", rt);
            // Nothing is ever added to the extra map, so the event carries it empty.
            Map<String, Object> ext = new HashMap<>();

            if (response != null) {
                if (response.getStringProps() != null) {
                    // Response string props and timings are merged last, so they overwrite
                    // same-named keys such as "success" or "downloadRT".
                    for (Map.Entry<String, Object> props1 : response.getStringProps().entrySet()) {
                        props.put(props1.getKey(), props1.getValue());
                    }
                }
                if (response.getTimings() != null) {
                    for (Map.Entry<String, Long> props1 : response.getTimings().entrySet()) {
                        npprops.put(props1.getKey(), props1.getValue());
                    }
                }
            }
            monitor.report("PKG_SDK", "pkgSdkDownloadResource", props, npprops, ext, 4);
        } catch (Throwable e) {
            PkgLog.logVerbose("PkgSDKAPI", "reportDownloadResource error" + Log.getStackTraceString(e));
        }
    }

    /**
     * Reports that a resource was downloaded again. The trace value is sent as the numeric
     * "progress" field.
     */
    public static void reportRepeatDownload(@NonNull PrefetchResources.Resource resource, boolean isSync, boolean isPrefetch, int trace) {
        try {
            if (!PkgSdk.isInitialized()) {
                return;
            }
            // An unbounded nextInt() is compared with the delegate's sample rate, and only values
            // below it lead to a report.
            int result = new Random().nextInt();
            if (result >= PkgSdk.getDelegate().getRepeatDownloadSampleRate()) {
                return;
            }
            MonitorReporter monitor = PkgSdk.getConfig().getStatistics();
            if (monitor == null) {
                return;
            }
            Map<String, String> p = new HashMap<>();
            p.put("resUrl", PkgSdkUtils.pageUrlToManifestPrefetchKey(resource.url));
            p.put("async", isSync ? "1" : "0");
            p.put("prefetch", !isPrefetch ? "0" : "1");
            if (!TextUtils.isEmpty(resource.rscVersion)) {
                p.put("rscVersion", resource.rscVersion);
            }
            if (!TextUtils.isEmpty(resource.rscMD5)) {
                p.put("md5", resource.rscMD5);
            }

            Map<String, Number> np = new HashMap<>();
            np.put("progress", trace);

            monitor.report("PKG_SDK", "pkgSdkDownloadRepeat", p, np, null, 4);
        } catch (Throwable e) {
            PkgLog.logVerbose("PkgSDKAPI", "reportDownloadResourceRepeat error" + Log.getStackTraceString(e));
        }
    }

    /**
     * The cache-hit form of reportPrefetchResource. With no response it sends hitCacheRate 1 and
     * leaves out successRate and downloadRT.
     */
    public static void reportPrefetch(String url, String manifestKey, PrefetchResources.Resource resource) {
        reportPrefetchResource(url, manifestKey, resource, true, null, true, 0);
    }

    public static void reportPrefetchResource(@Nullable String url, @Nullable String manifestKey, PrefetchResources.Resource resource, boolean isNetCache, @Nullable NetworkResponse2 response, boolean success, long rt) {
        // An empty manifest key ends the call before the init check and before any reporting.
        if (TextUtils.isEmpty(manifestKey)) {
            return;
        }
        try {
            if (!PkgSdk.isInitialized()) {
                return;
            }
            MonitorReporter monitor = PkgSdk.getConfig().getStatistics();
            if (monitor == null) {
                return;
            }
            Map p = new HashMap<>();
            // The resource, source and manifest URLs all pass through the same key conversion, so
            // the three fields are comparable with one another.
            p.put("resUrl", PkgSdkUtils.pageUrlToManifestPrefetchKey(resource.url));
            if (!TextUtils.isEmpty(url)) {
                p.put("sourceUrl", PkgSdkUtils.pageUrlToManifestPrefetchKey(url));
            }
            p.put("manifestUrl", PkgSdkUtils.pageUrlToManifestPrefetchKey(manifestKey));
            if (!TextUtils.isEmpty(resource.rscVersion)) {
                p.put("rscVersion", resource.rscVersion);
            }
            if (!TextUtils.isEmpty(resource.rscMD5)) {
                p.put("md5", resource.rscMD5);
            }

            Map<String, Number> np = new HashMap<>();
            np.put("hitCacheRate", isNetCache ? 1 : 0);


            // Success, timing and the merged response fields are reported only when a response
            // exists. Without one, the success and rt arguments are ignored.
            if (response != null) {
                np.put("successRate", success ? 1 : 0);
                np.put("downloadRT", rt);
                if (!success) {
                    p.put("errorCode", response.getStatusCode());
                }
                if (response.getStringProps() != null) {
                    for (Map.Entry<String, Object> props : response.getStringProps().entrySet()) {
                        p.put(props.getKey(), props.getValue());
                    }
                }
                if (response.getTimings() != null) {
                    for (Map.Entry<String, Long> props : response.getTimings().entrySet()) {
                        np.put(props.getKey(), props.getValue());
                    }
                }
            }

            monitor.report("PKG_SDK", "pkgSdkPrefetchResource", p, np, null, 4);
        } catch (Throwable e) {
            PkgLog.logVerbose("PkgSDKAPI", "reportPrefetchResource error" + Log.getStackTraceString(e));
        }
    }

    /**
     * Reports a metadata mismatch between a manifest resource and its cached descriptor. Both
     * arguments are dereferenced, so a null one ends in the catch below.
     */
    public static void reportIncrResMetaError(PrefetchResources.Resource manifestRes, ResourceDesc cacheRes) {
        try {
            if (!PkgSdk.isInitialized()) {
                return;
            }
            // skip 10% of the reports
            int sample = 10;
            // nextInt(100) yields 0 to 99, so results 0 to 9 return early and 90 of 100 values
            // continue.
            int result = new Random().nextInt(100);
            if (result < sample) {
                return;
            }
            MonitorReporter monitor = PkgSdk.getConfig().getStatistics();
            if (monitor == null) {
                return;
            }
            Map<String, String> p = new HashMap<>();
            p.put("resUrl", PkgSdkUtils.pageUrlToManifestPrefetchKey(manifestRes.url));
            if (!TextUtils.isEmpty(manifestRes.rscVersion)) {
                p.put("rscVersion", manifestRes.rscVersion);
            }
            if (!TextUtils.isEmpty(cacheRes.rscVersion)) {
                // The cached descriptor's version goes under rscOldVersion, beside the manifest's
                // rscVersion, so both sides of the mismatch are visible.
                p.put("rscOldVersion", cacheRes.rscVersion);
            }
            monitor.report("PKG_SDK", "incrResMetaError", p, new HashMap<>(), null, 4);
        } catch (Throwable e) {
            PkgLog.logVerbose("PkgSDKAPI", "reportIncrResMetaError error" + Log.getStackTraceString(e));
        }
    }
}
