/*
 * Exposes gray-release switches as static boolean reads from the data source held by
 * PkgSdkManager. Each method looks its key up through getDataSource() on every call and keeps no
 * cached copy, so a changed value applies from the next call; the second argument to getBoolean is
 * the default passed in. Eighteen of the twenty switches pass true, so features stay on, or the
 * Disabled ones stay disabled, unless the source says otherwise.
 */
package me.ele.pkg_sdk.config;

import me.ele.pkg_sdk.PkgSdkManager;
import me.ele.pkg_sdk.io.Logger2;

/**
 * 灰度开关
 */
public class FeatureSwitches {

    /**
     * Private constructor keeps the class a static holder that is never instantiated.
     */
    private FeatureSwitches() {}

    public static boolean isCrossOriginEnabled() {
        return PkgSdkManager.getDataSource().getBoolean("__enable_cross_origin_added__", true);
    }

    public static boolean isScreenCaptureEnabled() {
        return PkgSdkManager.getDataSource().getBoolean("__enable_screen_capture_related__", true);
    }

    public static boolean isManifestRequestHeadersEnabled() {
        return PkgSdkManager.getDataSource().getBoolean("__enable_manifest_request_headers__", true);
    }

    public static boolean isPerformanceReportEnabled() {
        return PkgSdkManager.getDataSource().getBoolean("__enable_report_performance_data__", true);
    }

    public static boolean isFixQueryMatchEnabled() {
        return PkgSdkManager.getDataSource().getBoolean("__enable_fix_query_match__", true);
    }

    public static boolean isTinyAppMethodChannelEnabled() {
        return PkgSdkManager.getDataSource().getBoolean("__tiny_app_method_channel__", true);
    }

    public static boolean isElegantThreadPolicyEnabled() {
        return PkgSdkManager.getDataSource().getBoolean("__enable_more_elegant_thread_policy__", true);
    }

    /**
     * Named as a disable switch yet given true as default, so with the default applied the
     * manifest cache query counts as disabled.
     */
    public static boolean isManifestCacheQueryDisabled() {
        return PkgSdkManager.getDataSource().getBoolean("__disable_manifest_cache_query__", true);
    }

    public static boolean isDownloadResourceReportEnabled() {
        return PkgSdkManager.getDataSource().getBoolean("__enable_report_download_resource__", true);
    }

    public static boolean isDatePrefetchCopyEnabled() {
        return PkgSdkManager.getDataSource().getBoolean("__enable_date_prefetch_copy__", true);
    }

    public static boolean isResurlContainsCheckEnabled() {
        return PkgSdkManager.getDataSource().getBoolean("__enable_resurl_contains_check__", true);
    }

    public static boolean isAsyncResourcePrefetchEnabled() {
        return PkgSdkManager.getDataSource().getBoolean("__enable_prefetch_async_resource__", true);
    }

    /**
     * 是否共享同一模型，默认开启
     */
    public static boolean isShareSameModelEnabled() {
        // Reads the switch once into a local so the logged value and the returned value come from
        // the same read.
        final boolean b = PkgSdkManager.getDataSource().getBoolean("__enable_share_same_model__", true);

        Logger2.info("TempSwitches", "enableShareSameModel: " + b);

        return b;
    }

    public static boolean isXcdnEnabled() {
        return PkgSdkManager.getDataSource().getBoolean("__enable_xcdn__", true);
    }

    public static boolean isValidCacheManifestInInstantEnabled() {
        return PkgSdkManager.getDataSource().getBoolean("__enable_valid_cache_manifest_in_instant__", true);
    }

    public static boolean isRemoveOldManifestIndexEnabled() {
        return PkgSdkManager.getDataSource().getBoolean("__enable_remove_old_manifest_index__", true);
    }

    /**
     * One of only two switches passing false as default, so the rejected execution handler stays
     * in use unless the source turns it off.
     */
    public static boolean isRejectedExecutionHandlerDisabled() {
        return PkgSdkManager.getDataSource().getBoolean("__disable_rejected_execution_handler_", false);
    }

    /**
     * Unlike the handler switch above, this passes true, so rejected execution reports count as
     * disabled by default.
     */
    public static boolean isRejectedExecutionReportDisabled() {
        return PkgSdkManager.getDataSource().getBoolean("__disable_rejected_execution_report_", true);
    }

    /**
     * Passes false as default, so the thread manager post-or-run path stays in use unless the
     * source turns it off.
     */
    public static boolean isThreadManagerPostOrRunDisabled() {
        return PkgSdkManager.getDataSource().getBoolean("__disable_thread_manager_post_or_run_", false);
    }

    public static boolean isDataPrefetchReportEnabled() {
        return PkgSdkManager.getDataSource().getBoolean("__enable_report_data_prefetch__", true);
    }
}
