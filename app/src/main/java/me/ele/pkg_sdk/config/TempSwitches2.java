/*
 * Exposes boolean feature switches for the package SDK, reading each one on every call from the
 * delegate returned by PkgSdk.getDelegate() under a fixed string key. Each getter first asks
 * AndroidInstantRuntime.support about its own id string. If that reports support, the getter
 * returns the Boolean produced by $ipChange.ipc$dispatch and skips the delegate. Nothing is cached
 * here, so a value changed in the delegate is seen on the next call. Most switches pass true as
 * the fallback argument; the two at the end of the disable group pass false.
 */
package me.ele.pkg_sdk.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.pkg_sdk.PkgSdk;
import me.ele.pkg_sdk.util.PkgLog;

public class TempSwitches2 {
    /**
     * Hook consulted by every getter; while AndroidInstantRuntime.support reports no support for a
     * getter's id, the getter runs its own delegate lookup instead.
     */
    private static transient IpChange $ipChange;

    /**
     * Private constructor: the class offers only static getters and is not instantiated.
     */
    private TempSwitches2() {

    }

    /**
     * Reads "__enable_cross_origin_added__" with true as the fallback argument, so the switch is
     * on unless the delegate stores false.
     */
    public static boolean isCrossOriginEnabled() {
        IpChange change = $ipChange;
        // The same id string goes to support and to ipc$dispatch, and every getter uses a
        // different one; copying a getter without changing both ids would route two switches to
        // one dispatch.
        if (AndroidInstantRuntime.support(change, "112988")) {
            // The dispatched value is cast to Boolean and unboxed, so a null result here would
            // throw a NullPointerException on booleanValue().
            return ((Boolean) change
                    .ipc$dispatch("112988", new Object[0])).booleanValue();
        } else {
            return PkgSdk.getDelegate().getBoolean("__enable_cross_origin_added__", true);
        }
    }

    /**
     * Same pattern for "__enable_screen_capture_related__", fallback true.
     */
    public static boolean isScreenCaptureEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113046")) {
            return ((Boolean) change.ipc$dispatch("113046",
                    new Object[0])).booleanValue();
        } else {
            return PkgSdk.getDelegate().getBoolean("__enable_screen_capture_related__", true);
        }
    }

    public static boolean isManifestRequestHeadersEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113005")) {
            return ((Boolean) change
                    .ipc$dispatch("113005", new Object[0])).booleanValue();
        } else {
            return PkgSdk.getDelegate().getBoolean("__enable_manifest_request_headers__", true);
        }
    }

    public static boolean isReportPerformanceDataEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113017")) {
            return ((Boolean) change
                    .ipc$dispatch("113017", new Object[0])).booleanValue();
        } else {
            return PkgSdk.getDelegate().getBoolean("__enable_report_performance_data__", true);
        }
    }

    public static boolean isFixQueryMatchEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113000")) {
            return ((Boolean) change
                    .ipc$dispatch("113000", new Object[0])).booleanValue();
        } else {
            return PkgSdk.getDelegate().getBoolean("__enable_fix_query_match__", true);
        }
    }

    /**
     * The key for this switch lacks the "__enable_" prefix the others use, so a stored value must
     * use "__tiny_app_method_channel__" exactly.
     */
    public static boolean isTinyAppMethodChannelEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "112995")) {
            return ((Boolean) change
                    .ipc$dispatch("112995", new Object[0])).booleanValue();
        } else {
            return PkgSdk.getDelegate().getBoolean("__tiny_app_method_channel__", true);
        }
    }

    public static boolean isMoreElegantThreadPolicyEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113012")) {
            return ((Boolean) change.ipc$dispatch("113012",
                    new Object[0])).booleanValue();
        } else {
            return PkgSdk.getDelegate().getBoolean("__enable_more_elegant_thread_policy__", true);
        }
    }

    /**
     * A true result here means the disable switch is on, and true is also the fallback, so this
     * returns true unless the delegate stores false.
     */
    public static boolean isManifestCacheQueryDisabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "112967")) {
            return ((Boolean) change
                    .ipc$dispatch("112967", new Object[0])).booleanValue();
        } else {
            return PkgSdk.getDelegate().getBoolean("__disable_manifest_cache_query__", true);
        }
    }

    public static boolean isReportDownloadResourceEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113039")) {
            return ((Boolean) change
                    .ipc$dispatch("113039", new Object[0])).booleanValue();
        } else {
            return PkgSdk.getDelegate().getBoolean("__enable_report_download_resource__", true);
        }
    }

    public static boolean isDatePrefetchCopyEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "112992")) {
            return ((Boolean) change
                    .ipc$dispatch("112992", new Object[0])).booleanValue();
        } else {
            return PkgSdk.getDelegate().getBoolean("__enable_date_prefetch_copy__", true);
        }
    }

    public static boolean isResurlContainsCheckEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113041")) {
            return ((Boolean) change
                    .ipc$dispatch("113041", new Object[0])).booleanValue();
        } else {
            return PkgSdk.getDelegate().getBoolean("__enable_resurl_contains_check__", true);
        }
    }

    public static boolean isPrefetchAsyncResourceEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113022")) {
            return ((Boolean) change
                    .ipc$dispatch("113022", new Object[0])).booleanValue();
        } else {
            return PkgSdk.getDelegate().getBoolean("__enable_prefetch_async_resource__", true);
        }
    }

    /**
     * Same lookup as the other getters, fallback true, with one extra logging step.
     */
    public static boolean isShareSameModelEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113053")) {
            return ((Boolean) change
                    .ipc$dispatch("113053", new Object[0])).booleanValue();
        } else {
            boolean enableShareSameModel = PkgSdk.getDelegate().getBoolean("__enable_share_same_model__", true);
            // Unlike the other getters, this one logs the value it read, through PkgLog.logError
            // with tag "TempSwitches", on every call.
            PkgLog.logError("TempSwitches", "enableShareSameModel: " + enableShareSameModel);
            return enableShareSameModel;
        }
    }

    /**
     * Reads "__enable_xcdn__", fallback true.
     */
    public static boolean isXcdnEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113061")) {
            return ((Boolean) change
                    .ipc$dispatch("113061", new Object[0])).booleanValue();
        } else {
            return PkgSdk.getDelegate().getBoolean("__enable_xcdn__", true);
        }
    }


    /**
     * Reads "__enable_valid_cache_manifest_in_instant__", fallback true.
     */
    public static boolean isValidCacheManifestInInstantEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113059")) {
            return ((Boolean) change.ipc$dispatch("113059",
                    new Object[0])).booleanValue();
        } else {
            return PkgSdk.getDelegate().getBoolean("__enable_valid_cache_manifest_in_instant__", true);
        }
    }

    public static boolean isRemoveOldManifestIndexEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113027")) {
            return ((Boolean) change.ipc$dispatch("113027",
                    new Object[0])).booleanValue();
        } else {
            return PkgSdk.getDelegate().getBoolean("__enable_remove_old_manifest_index__", true);
        }
    }

    /**
     * One of the two switches whose fallback is false, so this returns false unless the delegate
     * stores true. Its key ends in a single underscore, unlike the enable keys, and a stored value
     * must match that spelling.
     */
    public static boolean isRejectedExecutionHandlerDisabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "112971")) {
            return ((Boolean) change
                    .ipc$dispatch("112971", new Object[0])).booleanValue();
        } else {
            return PkgSdk.getDelegate().getBoolean("__disable_rejected_execution_handler_", false);
        }
    }

    /**
     * Same single-underscore key form, but the fallback is true, so this returns true unless the
     * delegate stores false.
     */
    public static boolean isRejectedExecutionReportDisabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "112978")) {
            return ((Boolean) change
                    .ipc$dispatch("112978", new Object[0])).booleanValue();
        } else {
            return PkgSdk.getDelegate().getBoolean("__disable_rejected_execution_report_", true);
        }
    }

    /**
     * Fallback is false: returns false unless the delegate stores true under this
     * single-underscore key.
     */
    public static boolean isThreadManagerPostOrRunDisabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "112982")) {
            return ((Boolean) change.ipc$dispatch("112982",
                    new Object[0])).booleanValue();
        } else {
            return PkgSdk.getDelegate().getBoolean("__disable_thread_manager_post_or_run_", false);
        }
    }

    /**
     * Reads "__enable_report_data_prefetch__", fallback true.
     */
    public static boolean isReportDataPrefetchEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113033")) {
            return ((Boolean) change
                    .ipc$dispatch("113033", new Object[0])).booleanValue();
        } else {
            return PkgSdk.getDelegate().getBoolean("__enable_report_data_prefetch__", true);
        }
    }
}
