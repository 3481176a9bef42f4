/*
 * Names the tab container's monitoring metrics and reports them through MonitorReporter under the
 * single module tag "TabContainerModule". Two of the names are plain counters, each raised by 1.0
 * per call. The other six are hit rates, each with a success method that commits a success alarm
 * and a "Detail" method that commits a failure alarm carrying an error message and, for some, an
 * extra map. Each success and Detail pair commits under the same metric name. Every method first
 * gives the static IpChange hook a chance to handle the call by its key, and returns early if it
 * does.
 */
package me.ele.tabcontainer.monitor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import me.ele.log.MonitorReporter;

public class TabContainerStats {
    /**
     * Static hook consulted at the start of every method; when support reports false for a
     * method's key, that method runs its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Used as the module name for every report in this class and as the log module for every
     * record TabHitTracker writes.
     */
    public static final String LOG_TAG = "TabContainerModule";

    @StringDef(value = {
            STAT_INSTANCE,
            STAT_REQUEST_COUNT,
            STAT_REQUEST_HIT,
            STAT_BADGE_HIT,
            STAT_SECOND_BUCKET_HIT,
            STAT_DATA_PROCESS_HIT,
            STAT_IMAGE_HIT,
            STAT_CONFIG_HIT
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatName {
    }

    /**
     * 实例化
     */
    public static final String STAT_INSTANCE = "instance";
    /**
     * 定位请求次数
     */
    public static final String STAT_REQUEST_COUNT = "requestCount";
    /**
     * 定位命中率
     */
    public static final String STAT_REQUEST_HIT = "requestHit";
    /**
     * 角标命中率
     */
    public static final String STAT_BADGE_HIT = "badgeHit";
    /**
     * 二跳页数据命中率
     */
    public static final String STAT_SECOND_BUCKET_HIT = "secondBucketHit";
    /**
     * Tab页数据处理命中率
     */
    public static final String STAT_DATA_PROCESS_HIT = "dataProcessHit";
    /**
     * 图片下载命中率
     */
    public static final String STAT_IMAGE_HIT = "imageHit";
    /**
     * 配置请求命中率
     */
    public static final String STAT_CONFIG_HIT = "configHit";

    public static void trackInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60811")) {
            change.ipc$dispatch("60811", new Object[0]);
            return;
        }
        // Instantiation is counted, not rated: each call adds 1.0 to the counter.
        MonitorReporter.commitCounter(LOG_TAG, STAT_INSTANCE, 1.0, null, null);
    }

    public static void trackRequestCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60812")) {
            change.ipc$dispatch("60812", new Object[0]);
            return;
        }
        // Same counter form as the instance count; TabHitTracker writes its location request
        // details under this name as the log tag.
        MonitorReporter.commitCounter(LOG_TAG, STAT_REQUEST_COUNT, 1.0, null, null);
    }

    public static void trackRequestHit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60818")) {
            change.ipc$dispatch("60818", new Object[0]);
            return;
        }
        // Success half of the location hit rate; trackRequestHitDetail is the matching failure
        // half.
        MonitorReporter.commitAlarmSuccess(LOG_TAG, STAT_REQUEST_HIT, null, null);
    }

    public static void trackRequestHitDetail(@Nullable String errorCode, @Nullable String errorMessage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60822")) {
            change.ipc$dispatch("60822", new Object[]{errorCode, errorMessage});
            return;
        }
        // Failure half of the location hit rate; it passes the error code and message side by side
        // and sends no extra map.
        MonitorReporter.commitAlarmFail(LOG_TAG, STAT_REQUEST_HIT, errorCode, errorMessage, null, null);
    }

    public static void trackBadgeHit(@NonNull String tabId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60776")) {
            change.ipc$dispatch("60776", new Object[]{tabId});
            return;
        }
        // The tab id goes in the third argument, which the other success calls leave null.
        MonitorReporter.commitAlarmSuccess(LOG_TAG, STAT_BADGE_HIT, tabId, null);
    }

    public static void trackBadgeHitDetail(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Map<String, Object> message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60781")) {
            change.ipc$dispatch("60781", new Object[]{errorCode, errorMessage, message});
            return;
        }
        // The error code goes in the fifth argument, after the message, and the third is null, an
        // argument layout that differs from trackRequestHitDetail.
        MonitorReporter.commitAlarmFail(LOG_TAG, STAT_BADGE_HIT, null, errorMessage, errorCode, message);
    }

    public static void trackSecondBucketHit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60826")) {
            change.ipc$dispatch("60826", new Object[0]);
            return;
        }
        MonitorReporter.commitAlarmSuccess(LOG_TAG, STAT_SECOND_BUCKET_HIT, null, null);
    }

    public static void trackSecondBucketHitDetail(@Nullable String errorMessage, @Nullable Map<String, Object> message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60831")) {
            change.ipc$dispatch("60831", new Object[]{errorMessage, message});
            return;
        }
        // No error code is sent for this metric, only the message and the optional map.
        MonitorReporter.commitAlarmFail(LOG_TAG, STAT_SECOND_BUCKET_HIT, null, errorMessage, null, message);
    }

    public static void trackDataProcessHit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60793")) {
            change.ipc$dispatch("60793", new Object[0]);
            return;
        }
        MonitorReporter.commitAlarmSuccess(LOG_TAG, STAT_DATA_PROCESS_HIT, null, null);
    }

    public static void trackDataProcessHitDetail(@NonNull String errorMessage, @Nullable Map<String, Object> message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60797")) {
            change.ipc$dispatch("60797", new Object[]{errorMessage, message});
            return;
        }
        // Same shape as the second-bucket failure: message plus optional map, error code left
        // null.
        MonitorReporter.commitAlarmFail(LOG_TAG, STAT_DATA_PROCESS_HIT, null, errorMessage, null, message);
    }

    public static void trackImageHit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60802")) {
            change.ipc$dispatch("60802", new Object[0]);
            return;
        }
        MonitorReporter.commitAlarmSuccess(LOG_TAG, STAT_IMAGE_HIT, null, null);
    }

    public static void trackImageHitDetail(@NonNull String errorMessage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60807")) {
            change.ipc$dispatch("60807", new Object[]{errorMessage});
            return;
        }
        // The image failure carries only the message, with no code and no map.
        MonitorReporter.commitAlarmFail(LOG_TAG, STAT_IMAGE_HIT, null, errorMessage, null, null);
    }

    public static void trackConfigHit(@Nullable Map<String, Object> message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60785")) {
            change.ipc$dispatch("60785", new Object[]{message});
            return;
        }
        // Config is the only success report here that can attach a message map.
        MonitorReporter.commitAlarmSuccess(LOG_TAG, STAT_CONFIG_HIT, null, message);
    }

    public static void trackConfigHitDetail(@NonNull String errorMessage, @Nullable Map<String, Object> message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60789")) {
            change.ipc$dispatch("60789", new Object[]{errorMessage, message});
            return;
        }
        // Same shape as the data-process failure, under the config metric name.
        MonitorReporter.commitAlarmFail(LOG_TAG, STAT_CONFIG_HIT, null, errorMessage, null, message);
    }
}
