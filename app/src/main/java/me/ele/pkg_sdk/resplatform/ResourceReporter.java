/*
 * Builds monitoring events for resource loading and sends them through the configured
 * MonitorReporter under the PKG_SDK module. Events cover per-request results, downloads, repeated
 * downloads and prefetches. Each event is made of string dimensions, numeric measures and optional
 * stream data. Fixed keys are filled first, and the NetworkResponse2 request headers and timings
 * are then merged over them. Every method returns quietly when the SDK is not initialized or no
 * reporter is configured, and reportResourceResult forwards cache misses to
 * reportDownloadResource.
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

import me.ele.pkg_sdk.PkgSdkManager;
import me.ele.pkg_sdk.prefetch.PrefetchInfo;
import me.ele.pkg_sdk.prefetch.PrefetchManager2;
import me.ele.pkg_sdk.config.FeatureSwitches;
import me.ele.pkg_sdk.monitor.MonitorReporter;
import me.ele.pkg_sdk.network.NetworkResponse2;
import me.ele.pkg_sdk.io.Logger2;
import me.ele.pkg_sdk.io.PkgUtils;
import me.ele.pkg_sdk.model.PrefetchResources;

public class ResourceReporter {

    /**
     * response must be non-null. Unlike the other reporters this method has no surrounding try, so
     * any exception other than a manifest serialization failure propagates to the caller.
     */
    public static void reportResourceResult(PrefetchManager2.PrefetchResponse response, String originJsUrl, PrefetchInfo info, long processRT, int cacheBrootherMode) {
        if (!PkgSdkManager.isInitialized() || PkgSdkManager.getConfig().getStatistics() == null) {
            return;
        }
        HashMap<String, String> dimens = new HashMap<>();
        HashMap<String, Number> measures = new HashMap<>();
        HashMap<String, Object> streamData = new HashMap<>();

        boolean hitCache = response.isHit();

        dimens.put("resUrl", originJsUrl);
        dimens.put("hitCache", hitCache ? "1" : "0");
        dimens.put("download_with_patch", "0");
        if (null != info && !TextUtils.isEmpty(info.key)) {
            dimens.put("pageName", info.key);
        }

        // A hit always counts as success. A miss counts as success only when the result has a
        // non-empty body; for example, a 0-byte body reports success "0" with successRate 0.
        if (hitCache) {
            dimens.put("cacheFrom", response.getKey());
            dimens.put("success", "1");
            measures.put("successRate", 1);
        } else {
            dimens.put("reason", response.getSourceKey());
            if (null != response.getResult() && null != response.getResult().getBody() && response.getResult().getBody().length > 0) {
                dimens.put("success", "1");
                measures.put("successRate", 1);
            } else {
                dimens.put("success", "0");
                measures.put("successRate", 0);
            }
        }

        // Versions and md5 are added only when non-empty. When md5 or rscVersion is absent, it is
        // passed as null to reportDownloadResource below.
        if (null != response.getResource()) {
            if (!TextUtils.isEmpty(response.getResource().version)) {
                dimens.put("resVersion", response.getResource().version);
            }
            if (!TextUtils.isEmpty(response.getResource().rscVersion)) {
                dimens.put("rscVersion", response.getResource().rscVersion);
            }
            if (!TextUtils.isEmpty(response.getResource().rscMD5)) {
                dimens.put("md5", response.getResource().rscMD5);
            }
            try {
                // A serialization failure only leaves manifestResource out of the stream data; the
                // event is still sent.
                streamData.put("manifestResource", JSON.toJSONString(response.getResource()));
            } catch (Throwable throwable) {
            }
        }

        NetworkResponse2 result = response.getResult();
        if (result != null) {
            // Headers are merged after the fixed dimensions, so a header with the same name as a
            // fixed key replaces it.
            if (result.getRequestHeaders() != null) {
                for (Map.Entry<String, String> entry : result.getRequestHeaders().entrySet()) {
                    dimens.put(entry.getKey(), entry.getValue());
                }
            }
            // Timings are merged before the last three measures. So hitCacheRate, processingRT and
            // manifestFrom keep their own values even if a timing shares the name, while
            // successRate can be replaced.
            if (result.getTimings() != null) {
                for (Map.Entry<String, Long> entry : result.getTimings().entrySet()) {
                    measures.put(entry.getKey(), entry.getValue());
                }
            }
            if (result.getMetaData() != null) {
                streamData.putAll(result.getMetaData());
            }
        }

        measures.put("hitCacheRate", hitCache ? 1 : 0);
        measures.put("processingRT", processRT);
        measures.put("manifestFrom", cacheBrootherMode);

        PkgSdkManager.getConfig().getStatistics().report("PKG_SDK", "getReourceAPI", dimens, measures, streamData, 4);

        if (!hitCache) {
            // Misses are also reported as downloads. processingRT is read back as the download
            // time, success comes from the dimension decided above, and the null download address
            // becomes "unknow" in the download event.
            reportDownloadResource(originJsUrl, measures.get("processingRT").longValue(), "1".equals(dimens.get("success")),
                    null, dimens.get("md5"), result, dimens.get("rscVersion"));
        }
    }


    /**
     * Also gated by FeatureSwitches. The whole body runs inside a try, so any failure, including
     * from the reporter, is only logged.
     */
    public static void reportDownloadResource(final String originJsUrl, long costRT, boolean success, String downloadAddr,
                                              String md5, NetworkResponse2 result, String rscVersion) {
        try {
            if (!PkgSdkManager.isInitialized() || !FeatureSwitches.isDownloadResourceReportEnabled()) {
                return;
            }
            MonitorReporter monitorReporter = PkgSdkManager.getConfig().getStatistics();
            if (null == monitorReporter) {
                return;
            }

            HashMap<String, String> dimens = new HashMap<>();
            dimens.put("resUrl", originJsUrl);
            dimens.put("success", success ? "1" : "0");
            dimens.put("requestType", TextUtils.isEmpty(downloadAddr) ? "unknow" : downloadAddr);
            // md5 is stored even when null, which HashMap accepts.
            dimens.put("md5", md5);
            if (!TextUtils.isEmpty(rscVersion)) {
                dimens.put("rscVersion", rscVersion);
            }

            // On failure the result's URL is reported as errorCode, which is where marker URLs
            // such as those built by ResSysFallbackHelper would appear. A null result leaves
            // errorCode out.
            if (!success && null != result) {
                dimens.put("errorCode", result.getUrl());
            }

            HashMap<String, Number> measures = new HashMap<>();
            measures.put("successRate", success ? 1 : 0);
            measures.put("downloadRT", costRT);

            // Stream data is always sent empty by this method.
            HashMap<String, Object> streamData = new HashMap<>();

            if (null != result) {
                if (result.getRequestHeaders() != null) {
                    for (Map.Entry<String, String> entry : result.getRequestHeaders().entrySet()) {
                        dimens.put(entry.getKey(), entry.getValue());
                    }
                }
                if (result.getTimings() != null) {
                    for (Map.Entry<String, Long> entry : result.getTimings().entrySet()) {
                        measures.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            monitorReporter.report("PKG_SDK", "pkgSdkDownloadResource", dimens, measures, streamData, 4);
        } catch (Throwable e) {
            Logger2.error("PkgSDKAPI", "reportDownloadResource error" + Log.getStackTraceString(e));
        }
    }

    /**
     * Skipped unless the sample check below passes. The async dimension is set from the sync flag,
     * and forAsk is reported as the progress measure. resource.url is read inside the try, so a
     * null resource is only logged.
     */
    public static void reportDownloadRepeat(@NonNull PrefetchResources.Resource resource, boolean sync, boolean isHit, String downloadAddr, int forAsk) {
        try {
            if (!PkgSdkManager.isInitialized()) {
                return;
            }
            // sampling: only report when the random value is below the configured threshold
            int index = new Random().nextInt();
            if (index >= PkgSdkManager.getDataSource().getRepeatReportSampleThreshold()) {
                return;
            }

            MonitorReporter monitorReporter = PkgSdkManager.getConfig().getStatistics();
            if (null == monitorReporter) {
                return;
            }
            HashMap<String, String> dimens = new HashMap<>();
            // resUrl is normalized with toManifestPrefetchKey rather than sent as the raw URL.
            dimens.put("resUrl", PkgUtils.toManifestPrefetchKey(resource.url));
            dimens.put("requestType", TextUtils.isEmpty(downloadAddr) ? "unknow" : downloadAddr);
            dimens.put("async", sync ? "1" : "0");
            dimens.put("prefetch", isHit ? "1" : "0");

            if (!TextUtils.isEmpty(resource.rscVersion)) {
                dimens.put("rscVersion", resource.rscVersion);
            }

            if (!TextUtils.isEmpty(resource.rscMD5)) {
                dimens.put("md5", resource.rscMD5);
            }

            HashMap<String, Number> measures = new HashMap<>();
            measures.put("progress", forAsk);
            // No stream data is sent with this event.
            monitorReporter.report("PKG_SDK", "pkgSdkDownloadRepeat", dimens, measures, null, 4);
        } catch (Throwable e) {
            Logger2.error("PkgSDKAPI", "reportDownloadResourceRepeat error" + Log.getStackTraceString(e));
        }
    }


    /**
     * Reports a cache hit with no network result. Only hitCacheRate 1 is measured, because
     * successRate and downloadRT need a non-null result.
     */
    public static void reportPrefetch(String key, String sourceJsonKey, String otherMessage, PrefetchResources.Resource resource) {
        reportPrefetchResource(key, sourceJsonKey, otherMessage, resource, true, null, true, 0);
    }

    public static void reportPrefetchResource(@Nullable String key, @Nullable String sourceJsonKey, String otherMessage, PrefetchResources.Resource resource, boolean hitCache, @Nullable NetworkResponse2 result, boolean success, long costRT) {
        // An empty sourceJsonKey skips reporting before any SDK check is made.
        if (TextUtils.isEmpty(sourceJsonKey)) {
            return;
        }

        try {
            if (!PkgSdkManager.isInitialized()) {
                return;
            }
            MonitorReporter monitorReporter = PkgSdkManager.getConfig().getStatistics();
            if (null == monitorReporter) {
                return;
            }

            HashMap<String, String> dimens = new HashMap<>();
            // All three URLs are normalized with toManifestPrefetchKey, and sourceUrl is added
            // only when key is non-empty. A null resource throws here and is caught and logged.
            dimens.put("resUrl", PkgUtils.toManifestPrefetchKey(resource.url));
            dimens.put("requestType", TextUtils.isEmpty(otherMessage) ? "unknow" : otherMessage);
            if (!TextUtils.isEmpty(key)) {
                dimens.put("sourceUrl", PkgUtils.toManifestPrefetchKey(key));
            }
            dimens.put("manifestUrl", PkgUtils.toManifestPrefetchKey(sourceJsonKey));

            if (!TextUtils.isEmpty(resource.rscVersion)) {
                dimens.put("rscVersion", resource.rscVersion);
            }

            if (!TextUtils.isEmpty(resource.rscMD5)) {
                dimens.put("md5", resource.rscMD5);
            }

            HashMap<String, Number> measures = new HashMap<>();
            measures.put("hitCacheRate", hitCache ? 1 : 0);

            // successRate, downloadRT, errorCode and the header and timing merges all depend on a
            // non-null result. For example, success false with a null result sends no errorCode
            // and no successRate.
            if (null != result) {
                measures.put("successRate", success ? 1 : 0);
                measures.put("downloadRT", costRT);

                if (!success) {
                    dimens.put("errorCode", result.getUrl());
                }

                if (result.getRequestHeaders() != null) {
                    for (Map.Entry<String, String> entry : result.getRequestHeaders().entrySet()) {
                        dimens.put(entry.getKey(), entry.getValue());
                    }
                }
                if (result.getTimings() != null) {
                    for (Map.Entry<String, Long> entry : result.getTimings().entrySet()) {
                        measures.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            monitorReporter.report("PKG_SDK", "pkgSdkPrefetchResource", dimens, measures, null, 4);
        } catch (Throwable e) {
            Logger2.error("PkgSDKAPI", "reportPrefetchResource error" + Log.getStackTraceString(e));
        }
    }
}
