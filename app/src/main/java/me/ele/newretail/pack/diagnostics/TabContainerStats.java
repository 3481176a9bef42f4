/*
 * Sends Tab container health counts and alarms to AppMonitorHelper, all under the module name
 * NRTabContainerModule. trackInstance and trackRequestCount commit a counter of 1.0 on each call.
 * Every other event has a no-argument or lighter overload that calls commitAlarmSuccess, and a
 * failure overload that calls commitAlarmFail with the same event name. All methods are static and
 * keep no state of their own. Each first checks the $ipChange hook: when
 * AndroidInstantRuntime.support accepts the method's id, the arguments go to ipc$dispatch and the
 * body is skipped.
 */
package me.ele.newretail.pack.diagnostics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import me.ele.log.AppMonitorHelper;

public class TabContainerStats {
    /**
     * Replacement hook read at the top of every method; while support rejects it, each method runs
     * its own body.
     */
    private static transient IpChange $ipChange;
    static {
        // Runs once when the class is initialized, to record the class with the code-tracking
        // reporter.
        ReportUtil.addClassCallTime(-1256773289);
    }

    /**
     * Module name shared by every commit here and by TabContainerTracker's log calls, so monitor
     * records and log records for one event carry the same module tag.
     */
    public static final String MODULE_NAME = "NRTabContainerModule";
    /**
     * Each event name below is the second argument of an AppMonitorHelper call.
     * TabContainerTracker reuses all of them as log events except INSTANCE_EVENT and
     * REQUEST_HIT_EVENT.
     */
    public static final String INSTANCE_EVENT = "instance";
    public static final String REQUEST_COUNT_EVENT = "requestCount";
    public static final String REQUEST_HIT_EVENT = "requestHit";
    public static final String BADGE_HIT_EVENT = "badgeHit";
    public static final String SECOND_BUCKET_HIT_EVENT = "secondBucketHit";
    public static final String DATA_PROCESS_HIT_EVENT = "dataProcessHit";
    public static final String IMAGE_HIT_EVENT = "imageHit";
    public static final String CONFIG_HIT_EVENT = "configHit";

    public static void trackInstance() {
        IpChange $ipChange = TabContainerStats.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14812")) {
            $ipChange.ipc$dispatch("14812", new Object[0]);
            return;
        }

        // The counter value is fixed at 1.0, so each call adds exactly one to the instance count.
        AppMonitorHelper.commitCounter(MODULE_NAME, INSTANCE_EVENT, 1.0, null, null);
    }

    public static void trackRequestCount() {
        IpChange $ipChange = TabContainerStats.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14815")) {
            $ipChange.ipc$dispatch("14815", new Object[0]);
            return;
        }

        AppMonitorHelper.commitCounter(MODULE_NAME, REQUEST_COUNT_EVENT, 1.0, null, null);
    }

    public static void trackRequestHit() {
        IpChange $ipChange = TabContainerStats.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14822")) {
            $ipChange.ipc$dispatch("14822", new Object[0]);
            return;
        }

        // Success alarm for the request check; the two-argument overload below records the failure
        // under the same event name.
        AppMonitorHelper.commitAlarmSuccess(MODULE_NAME, REQUEST_HIT_EVENT, null, null);
    }

    public static void trackRequestHit(@Nullable String errorCode, @Nullable String errorMsg) {
        IpChange $ipChange = TabContainerStats.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14826")) {
            $ipChange.ipc$dispatch("14826", new Object[]{errorCode, errorMsg});
            return;
        }

        // Failure passes errorCode and errorMsg as the third and fourth arguments. The other
        // failure overloads in this class place their values in different positions, so check
        // argument order before copying one as a template.
        AppMonitorHelper.commitAlarmFail(MODULE_NAME, REQUEST_HIT_EVENT, errorCode, errorMsg, null, null);
    }

    public static void trackBadgeHit(@NonNull String errorCode) {
        IpChange $ipChange = TabContainerStats.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14776")) {
            $ipChange.ipc$dispatch("14776", new Object[]{errorCode});
            return;
        }

        // Unlike the other success overloads, this one forwards errorCode as the third argument
        // instead of null.
        AppMonitorHelper.commitAlarmSuccess(MODULE_NAME, BADGE_HIT_EVENT, errorCode, null);
    }

    public static void trackBadgeHit(
            @NonNull String errorCode,
            @Nullable String errorMsg,
            @Nullable Map<String, Object> expectedUrl
    ) {
        IpChange $ipChange = TabContainerStats.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14783")) {
            $ipChange.ipc$dispatch("14783", new Object[]{errorCode, errorMsg, expectedUrl});
            return;
        }

        // The third argument is null here, errorMsg goes fourth, errorCode fifth, and expectedUrl
        // is the trailing map.
        AppMonitorHelper.commitAlarmFail(MODULE_NAME, BADGE_HIT_EVENT, null, errorMsg, errorCode, expectedUrl);
    }

    public static void trackSecondBucketHit() {
        IpChange $ipChange = TabContainerStats.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14830")) {
            $ipChange.ipc$dispatch("14830", new Object[0]);
            return;
        }

        AppMonitorHelper.commitAlarmSuccess(MODULE_NAME, SECOND_BUCKET_HIT_EVENT, null, null);
    }


    public static void trackSecondBucketHit(@Nullable String errorCode, @Nullable Map<String, Object> errorMsg) {
        IpChange $ipChange = TabContainerStats.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14836")) {
            $ipChange.ipc$dispatch("14836", new Object[]{errorCode, errorMsg});
            return;
        }

        // errorCode is sent fourth and the map sixth, with the third and fifth positions null. The
        // data-process, image and config failures use this same layout.
        AppMonitorHelper.commitAlarmFail(MODULE_NAME, SECOND_BUCKET_HIT_EVENT, null, errorCode, null, errorMsg);
    }

    public static void trackDataProcessHit() {
        IpChange $ipChange = TabContainerStats.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14795")) {
            $ipChange.ipc$dispatch("14795", new Object[0]);
            return;
        }

        AppMonitorHelper.commitAlarmSuccess(MODULE_NAME, DATA_PROCESS_HIT_EVENT, null, null);
    }

    public static void trackDataProcessHit(@NonNull String errorCode, @Nullable Map<String, Object> errorMsg) {
        IpChange $ipChange = TabContainerStats.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14798")) {
            $ipChange.ipc$dispatch("14798", new Object[]{errorCode, errorMsg});
            return;
        }

        AppMonitorHelper.commitAlarmFail(MODULE_NAME, DATA_PROCESS_HIT_EVENT, null, errorCode, null, errorMsg);
    }

    public static void trackImageHit() {
        IpChange $ipChange = TabContainerStats.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14803")) {
            $ipChange.ipc$dispatch("14803", new Object[0]);
            return;
        }

        AppMonitorHelper.commitAlarmSuccess(MODULE_NAME, IMAGE_HIT_EVENT, null, null);
    }

    public static void trackImageHit(@NonNull String errorCode) {
        IpChange $ipChange = TabContainerStats.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14810")) {
            $ipChange.ipc$dispatch("14810", new Object[]{errorCode});
            return;
        }

        // No map is passed for image failures, so only the code reaches the monitor.
        AppMonitorHelper.commitAlarmFail(MODULE_NAME, IMAGE_HIT_EVENT, null, errorCode, null, null);
    }

    public static void trackConfigHit(@Nullable Map<String, Object> errorMsg) {
        IpChange $ipChange = TabContainerStats.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14787")) {
            $ipChange.ipc$dispatch("14787", new Object[]{errorMsg});
            return;
        }

        // Config success is the only success call here that forwards a map, which it passes in the
        // fourth position.
        AppMonitorHelper.commitAlarmSuccess(MODULE_NAME, CONFIG_HIT_EVENT, null, errorMsg);
    }

    public static void trackConfigHit(@NonNull String errorCode, @Nullable Map<String, Object> errorMsg) {
        IpChange $ipChange = TabContainerStats.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14790")) {
            $ipChange.ipc$dispatch("14790", new Object[]{errorCode, errorMsg});
            return;
        }

        AppMonitorHelper.commitAlarmFail(MODULE_NAME, CONFIG_HIT_EVENT, null, errorCode, null, errorMsg);
    }


    /**
     * Source-retained and without members, so the annotation exists only in source and leaves
     * nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventName {
    }


}
