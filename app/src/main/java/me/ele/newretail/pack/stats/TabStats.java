/*
 * Monitor reporting for the tab container module through MonitorReporter, all under the module tag
 * NRTabContainerModule, which StatsReporter also uses for its log entries. recordInstance and
 * recordRequestCount add 1.0 to a counter on each call. The other areas come as pairs of
 * overloads: a success call through commitAlarmSuccess and a failure call through commitAlarmFail,
 * both reporting to the same point key. The class has only static members, constant keys and no
 * mutable state apart from the $ipChange hook that each method consults first.
 */
package me.ele.newretail.pack.stats;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import me.ele.log.MonitorReporter;

public class TabStats {
    private static transient IpChange $ipChange;

    /**
     * StatsReporter writes these same strings as literals for its event ids, so a key renamed here
     * no longer matches its log entries.
     */
    public static final String badgeHitKey = "badgeHit";
    public static final String configHitKey = "configHit";
    public static final String dataProcessHitKey = "dataProcessHit";
    public static final String imageHitKey = "imageHit";
    public static final String instanceKey = "instance";
    public static final String moduleTag = "NRTabContainerModule";
    public static final String requestCountKey = "requestCount";
    public static final String requestHitKey = "requestHit";
    public static final String secondBucketHitKey = "secondBucketHit";

    /**
     * SOURCE retention means the compiler discards this marker; it has no members and leaves
     * nothing to read at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatsMarker {
    }

    public static void recordInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10987")) {
            ipChange.ipc$dispatch("10987", new Object[0]);
        } else {
            // Each call adds 1.0 to the instance counter; there is no matching failure call.
            MonitorReporter.commitCounter(moduleTag, instanceKey, 1.0d, null, null);
        }
    }

    public static void recordRequestCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10988")) {
            ipChange.ipc$dispatch("10988", new Object[0]);
        } else {
            // The literal equals requestCountKey.
            MonitorReporter.commitCounter(moduleTag, "requestCount", 1.0d, null, null);
        }
    }

    public static void recordRequestHit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10991")) {
            ipChange.ipc$dispatch("10991", new Object[0]);
        } else {
            MonitorReporter.commitAlarmSuccess(moduleTag, requestHitKey, null, null);
        }
    }

    public static void recordRequestHit(@Nullable String errorCode, @Nullable String errorMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10992")) {
            ipChange.ipc$dispatch("10992", new Object[]{errorCode, errorMessage});
        } else {
            // The error code fills the slot right after the point key, which every other failure
            // overload here leaves null.
            MonitorReporter.commitAlarmFail(moduleTag, requestHitKey, errorCode, errorMessage, null, null);
        }
    }

    public static void recordBadgeHit(@NonNull String badgePosition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10953")) {
            ipChange.ipc$dispatch("10953", new Object[]{badgePosition});
        } else {
            // The badge position goes in the third argument; the literal equals badgeHitKey.
            MonitorReporter.commitAlarmSuccess(moduleTag, "badgeHit", badgePosition, null);
        }
    }

    public static void recordBadgeHit(@NonNull String errorPosition, @Nullable String errorMessage, @Nullable Map<String, Object> args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10961")) {
            ipChange.ipc$dispatch("10961", new Object[]{errorPosition, errorMessage, args});
        } else {
            // Here the position moves to the slot after the message and args rides along as the
            // last argument, where the success overload passes null.
            MonitorReporter.commitAlarmFail(moduleTag, "badgeHit", null, errorMessage, errorPosition, args);
        }
    }

    public static void recordSecondBucketHit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10995")) {
            ipChange.ipc$dispatch("10995", new Object[0]);
        } else {
            MonitorReporter.commitAlarmSuccess(moduleTag, secondBucketHitKey, null, null);
        }
    }

    public static void recordSecondBucketHit(@Nullable String errorMessage, @Nullable Map<String, Object> args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10999")) {
            ipChange.ipc$dispatch("10999", new Object[]{errorMessage, args});
        } else {
            // Only the message and args are passed; the code and position slots stay null.
            MonitorReporter.commitAlarmFail(moduleTag, secondBucketHitKey, null, errorMessage, null, args);
        }
    }

    public static void recordDataProcessHit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10974")) {
            ipChange.ipc$dispatch("10974", new Object[0]);
        } else {
            MonitorReporter.commitAlarmSuccess(moduleTag, dataProcessHitKey, null, null);
        }
    }

    public static void recordDataProcessHit(@NonNull String errorMessage, @Nullable Map<String, Object> args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10978")) {
            ipChange.ipc$dispatch("10978", new Object[]{errorMessage, args});
        } else {
            // Same layout as the second-bucket failure: the message, then args, with the other
            // slots null.
            MonitorReporter.commitAlarmFail(moduleTag, dataProcessHitKey, null, errorMessage, null, args);
        }
    }

    public static void recordImageHit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10980")) {
            ipChange.ipc$dispatch("10980", new Object[0]);
        } else {
            MonitorReporter.commitAlarmSuccess(moduleTag, imageHitKey, null, null);
        }
    }

    public static void recordImageHit(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10983")) {
            ipChange.ipc$dispatch("10983", new Object[]{message});
        } else {
            // No args map is passed, so image failures carry only the message.
            MonitorReporter.commitAlarmFail(moduleTag, imageHitKey, null, message, null, null);
        }
    }

    public static void recordConfigHit(@Nullable Map<String, Object> args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10965")) {
            ipChange.ipc$dispatch("10965", new Object[]{args});
        } else {
            // Unlike the other success calls, this one forwards its args map, so callers can
            // attach details to a config success report.
            MonitorReporter.commitAlarmSuccess(moduleTag, configHitKey, null, args);
        }
    }

    public static void recordConfigHit(@NonNull String errorMessage, @Nullable Map<String, Object> args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10968")) {
            ipChange.ipc$dispatch("10968", new Object[]{errorMessage, args});
        } else {
            MonitorReporter.commitAlarmFail(moduleTag, configHitKey, null, errorMessage, null, args);
        }
    }
}
