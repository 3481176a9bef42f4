/*
 * Reports tab container health metrics to MonitorReporter, all under the single module name
 * NRTabContainerModule. Instance creation and request counts are plain counters that add 1.0 per
 * call. The other six events each pair a success method with a Detail method that commits a
 * failure alarm for the same event name. TabTrackReporter also uses the module and event constants
 * as log keys, so renaming one changes both the metric and the log key.
 */
package me.ele.newretail.pack.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import me.ele.log.MonitorReporter;

public class TabMonitor {
    public static final String MODULE_NAME = "NRTabContainerModule";
    public static final String INSTANCE_EVENT = "instance";
    public static final String REQUEST_COUNT_EVENT = "requestCount";
    public static final String REQUEST_HIT_EVENT = "requestHit";
    public static final String BADGE_HIT_EVENT = "badgeHit";
    public static final String SECOND_BUCKET_HIT_EVENT = "secondBucketHit";
    public static final String DATA_PROCESS_HIT_EVENT = "dataProcessHit";
    public static final String IMAGE_HIT_EVENT = "imageHit";
    public static final String CONFIG_HIT_EVENT = "configHit";

    public static void recordInstance() {
        // No dimension or extra values are attached, so every call adds the same 1.0 to the
        // counter.
        MonitorReporter.commitCounter(MODULE_NAME, INSTANCE_EVENT, 1.0, null, null);
    }

    public static void recordRequestCount() {
        MonitorReporter.commitCounter(MODULE_NAME, REQUEST_COUNT_EVENT, 1.0, null, null);
    }

    public static void recordRequestHit() {
        MonitorReporter.commitAlarmSuccess(MODULE_NAME, REQUEST_HIT_EVENT, null, null);
    }

    public static void recordRequestHitDetail(@Nullable String scheme, @Nullable String errorMessage) {
        // scheme and errorMessage fill the third and fourth arguments. The Detail methods for the
        // other events pass null in the third slot.
        MonitorReporter.commitAlarmFail(MODULE_NAME, REQUEST_HIT_EVENT, scheme, errorMessage, null, null);
    }

    public static void recordBadgeHit(@NonNull String position) {
        MonitorReporter.commitAlarmSuccess(MODULE_NAME, BADGE_HIT_EVENT, position, null);
    }

    public static void recordBadgeHitDetail(@NonNull String position, @Nullable String version,
                                            @Nullable Map<String, Object> extra) {
        // Unlike the other Detail methods, version goes in the fourth argument, where they pass an
        // error message. position goes in the fifth, where they pass null.
        MonitorReporter.commitAlarmFail(MODULE_NAME, BADGE_HIT_EVENT, null, version, position, extra);
    }

    public static void recordSecondBucketHit() {
        MonitorReporter.commitAlarmSuccess(MODULE_NAME, SECOND_BUCKET_HIT_EVENT, null, null);
    }

    public static void recordSecondBucketHitDetail(@Nullable String errorMessage, @Nullable Map<String, Object> extra) {
        MonitorReporter.commitAlarmFail(MODULE_NAME, SECOND_BUCKET_HIT_EVENT, null, errorMessage, null, extra);
    }

    public static void recordDataProcessHit() {
        MonitorReporter.commitAlarmSuccess(MODULE_NAME, DATA_PROCESS_HIT_EVENT, null, null);
    }

    public static void recordDataProcessHitDetail(@NonNull String errorMessage,
                                                  @Nullable Map<String, Object> extra) {
        MonitorReporter.commitAlarmFail(MODULE_NAME, DATA_PROCESS_HIT_EVENT, null, errorMessage, null, extra);
    }

    public static void recordImageHit() {
        MonitorReporter.commitAlarmSuccess(MODULE_NAME, IMAGE_HIT_EVENT, null, null);
    }

    public static void recordImageHitDetail(@NonNull String errorMessage) {
        MonitorReporter.commitAlarmFail(MODULE_NAME, IMAGE_HIT_EVENT, null, errorMessage, null, null);
    }

    public static void recordConfigHit(@Nullable Map<String, Object> extra) {
        // This is the only success method that forwards an extra map.
        MonitorReporter.commitAlarmSuccess(MODULE_NAME, CONFIG_HIT_EVENT, null, extra);
    }

    public static void recordConfigHitDetail(@NonNull String errorMessage,
                                             @Nullable Map<String, Object> extra) {
        MonitorReporter.commitAlarmFail(MODULE_NAME, CONFIG_HIT_EVENT, null, errorMessage, null, extra);
    }

    /**
     * SOURCE retention means the compiler discards this annotation, so it leaves no trace in class
     * files or at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabMonitorMarker {
    }
}
