/*
 * Records tab-container monitoring events through AppMonitorHelper, always under MODULE_NAME and
 * one of the metric keys declared below. Keys are used in two ways: INSTANCE_KEY and
 * REQUEST_COUNT_KEY only go to commitCounter with an increment of 1.0, while the other keys go to
 * commitAlarmSuccess or commitAlarmFail. Most alarm keys have one success method and one failure
 * method, which callers pick based on the outcome. Every method first reads $ipChange, and if
 * AndroidInstantRuntime.support accepts the method's id, it hands its arguments to ipc$dispatch
 * and returns without running its own body.
 */
package me.ele.tabcontainer.tracking;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.log.AppMonitorHelper;

public class TabContainerStats {

    /**
     * The first argument of every commit in this class. TabMonitor also uses it as the log tag.
     */
    public static final String MODULE_NAME = "TabContainerModule";

    public static final String INSTANCE_KEY = "instance";

    /**
     * Used here only as a counter key. TabMonitor reuses it as the log sub-tag for request
     * tracking.
     */
    public static final String REQUEST_COUNT_KEY = "requestCount";
    public static final String REQUEST_HIT_KEY = "requestHit";

    public static final String BADGE_HIT_KEY = "badgeHit";
    public static final String SECOND_BUCKET_HIT_KEY = "secondBucketHit";

    public static final String DATA_PROCESS_HIT_KEY = "dataProcessHit";

    public static final String IMAGE_HIT_KEY = "imageHit";

    public static final String CONFIG_HIT_KEY = "configHit";

    /**
     * Static and shared by all methods. Each method copies it into a local first, so the support
     * check and the dispatch use the same reference.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class is initialized, before any method here can be called.
        ReportUtil.addClassCallTime(-311908002);
    }

    /**
     * Adds 1.0 to the instance counter and passes no extra arguments.
     */
    public static void countInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55025")) {
            ipChange.ipc$dispatch("55025", new Object[0]);
            return;
        }
        AppMonitorHelper.commitCounter(MODULE_NAME, INSTANCE_KEY, 1.0d, null, null);
    }

    public static void countRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55026")) {
            ipChange.ipc$dispatch("55026", new Object[0]);
            return;
        }
        AppMonitorHelper.commitCounter(MODULE_NAME, REQUEST_COUNT_KEY, 1.0d, null, null);
    }

    /**
     * The success half of the REQUEST_HIT_KEY pair. recordRequestHit is the failure half.
     */
    public static void countRequestHit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55031")) {
            ipChange.ipc$dispatch("55031", new Object[0]);
            return;
        }
        AppMonitorHelper.commitAlarmSuccess(MODULE_NAME, REQUEST_HIT_KEY, null, null);
    }

    /**
     * Commits a failure alarm. Either the code or the message may be null, and both are passed
     * through unchanged.
     */
    public static void recordRequestHit(@Nullable String errorCode, @Nullable String errorMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55032")) {
            ipChange.ipc$dispatch("55032", new Object[]{errorCode, errorMessage});
            return;
        }
        AppMonitorHelper.commitAlarmFail(MODULE_NAME, REQUEST_HIT_KEY, errorCode, errorMessage, null, null);
    }

    /**
     * Despite the name, this commits a success alarm, with position in the slot before the extra
     * map.
     */
    public static void recordBadgeHit(@NonNull String position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55007")) {
            ipChange.ipc$dispatch("55007", new Object[]{position});
            return;
        }
        AppMonitorHelper.commitAlarmSuccess(MODULE_NAME, BADGE_HIT_KEY, position, null);
    }

    /**
     * Failure counterpart of recordBadgeHit. It passes no error code, and position goes in the
     * argument slot that the other failure calls here leave null.
     */
    public static void recordBadgeHitDetail(@NonNull String position, @Nullable String errorMessage, @Nullable Map<String, Object> extraMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55011")) {
            ipChange.ipc$dispatch("55011", new Object[]{position, errorMessage, extraMap});
            return;
        }
        AppMonitorHelper.commitAlarmFail(MODULE_NAME, BADGE_HIT_KEY, null, errorMessage, position, extraMap);
    }

    /**
     * Success alarm for SECOND_BUCKET_HIT_KEY, with no extra data.
     */
    public static void countSecondBucketHit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55036")) {
            ipChange.ipc$dispatch("55036", new Object[0]);
            return;
        }
        AppMonitorHelper.commitAlarmSuccess(MODULE_NAME, SECOND_BUCKET_HIT_KEY, null, null);
    }

    /**
     * Failure alarm with no code and no position. Only the message and the optional map are
     * forwarded.
     */
    public static void recordSecondBucketHitDetail(@Nullable String errorMessage, @Nullable Map<String, Object> extraMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55038")) {
            ipChange.ipc$dispatch("55038", new Object[]{errorMessage, extraMap});
            return;
        }
        AppMonitorHelper.commitAlarmFail(MODULE_NAME, SECOND_BUCKET_HIT_KEY, null, errorMessage, null, extraMap);
    }

    public static void countDataProcessHit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55016")) {
            ipChange.ipc$dispatch("55016", new Object[0]);
            return;
        }
        AppMonitorHelper.commitAlarmSuccess(MODULE_NAME, DATA_PROCESS_HIT_KEY, null, null);
    }

    public static void recordDataProcessHitDetail(@NonNull String errorMessage, @Nullable Map<String, Object> extraMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55018")) {
            ipChange.ipc$dispatch("55018", new Object[]{errorMessage, extraMap});
            return;
        }
        AppMonitorHelper.commitAlarmFail(MODULE_NAME, DATA_PROCESS_HIT_KEY, null, errorMessage, null, extraMap);
    }

    /**
     * Success alarm for IMAGE_HIT_KEY. Its failure counterpart is recordImageHit.
     */
    public static void countImageHit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55020")) {
            ipChange.ipc$dispatch("55020", new Object[0]);
            return;
        }
        AppMonitorHelper.commitAlarmSuccess(MODULE_NAME, IMAGE_HIT_KEY, null, null);
    }

    /**
     * Commits a failure alarm, not a success, and it takes no extra map.
     */
    public static void recordImageHit(@NonNull String errorMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55022")) {
            ipChange.ipc$dispatch("55022", new Object[]{errorMessage});
            return;
        }
        AppMonitorHelper.commitAlarmFail(MODULE_NAME, IMAGE_HIT_KEY, null, errorMessage, null, null);
    }

    /**
     * A success alarm that, unlike the other success calls, can carry an extra map.
     */
    public static void recordConfigHit(@Nullable Map<String, Object> extraMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55013")) {
            ipChange.ipc$dispatch("55013", new Object[]{extraMap});
            return;
        }
        AppMonitorHelper.commitAlarmSuccess(MODULE_NAME, CONFIG_HIT_KEY, null, extraMap);
    }

    /**
     * Failure counterpart of recordConfigHit.
     */
    public static void recordConfigHitDetail(@NonNull String errorMessage, @Nullable Map<String, Object> extraMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55015")) {
            ipChange.ipc$dispatch("55015", new Object[]{errorMessage, extraMap});
            return;
        }
        AppMonitorHelper.commitAlarmFail(MODULE_NAME, CONFIG_HIT_KEY, null, errorMessage, null, extraMap);
    }

    /**
     * SOURCE retention means the compiler drops this annotation, so it is absent at runtime and
     * invisible to reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MonitorMarker {
    }
}
