/*
 * Reads an activity launch out of a queued message on devices that deliver launches as
 * ActivityThread$ActivityClientRecord objects. The static block looks up the record's intent,
 * referrer and activityInfo fields by reflection once, when the class loads, and makes them
 * accessible. parseLaunchInfo then reads those fields from msg.obj and packs the process name,
 * package name, referrer and intent into a LaunchRecord. MessageScanner.createScanner picks this
 * scanner when SDK_INT is below 28, and findPendingLaunch calls it on each pending message.
 */
package me.ele.altriax.launcher.biz.strategy.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;

import me.ele.altriax.launcher.biz.strategy.launchinfo.LaunchRecord;

public class ActivityRecordScanner extends MessageScanner {

    private static transient IpChange $ipChange;
    /**
     * Each of these stays null if its lookup fails. parseLaunchInfo needs intentField, while the
     * other two only add detail to the record.
     */
    private static Field activityInfoField;
    private static Field intentField;
    private static Field referrerField;

    public ActivityRecordScanner() {
    }

    static {
        // If the class is missing, clsActivityClientRecord stays null and the other two lookups
        // are skipped. If only the intent field is missing, the class is already assigned, so
        // referrer and activityInfo are still tried.
        Class<?> clsActivityClientRecord = null;
        try {
            clsActivityClientRecord = Class.forName("android.app.ActivityThread$ActivityClientRecord");
            Field declaredField = clsActivityClientRecord.getDeclaredField("intent");
            intentField = declaredField;
            declaredField.setAccessible(true);
        } catch (ClassNotFoundException | NoSuchFieldException e) {
        }
        if (clsActivityClientRecord != null) {
            try {
                Field declaredField2 = clsActivityClientRecord.getDeclaredField("referrer");
                referrerField = declaredField2;
                declaredField2.setAccessible(true);
            } catch (NoSuchFieldException e2) {
            }
            try {
                Field declaredField3 = clsActivityClientRecord.getDeclaredField("activityInfo");
                activityInfoField = declaredField3;
                declaredField3.setAccessible(true);
            } catch (NoSuchFieldException e3) {
            }
        }
    }

    @Override
    protected LaunchRecord parseLaunchInfo(Message msg) {
        String packageName;
        String processName;
        String referrer;
        // When AndroidInstantRuntime.support accepts this method's id, the call and its arguments
        // are handed to $ipChange and that result is returned instead.
        if (AndroidInstantRuntime.support($ipChange, "152738")) {
            return (LaunchRecord) ((IpChange) $ipChange).ipc$dispatch("152738", new Object[]{this, msg});
        }
        Intent intent = null;
        // Only messages whose what is 100 are read. Without intentField no record is built, and
        // null lets the caller move on to the next message.
        if (msg.what != 100 || intentField == null) {
            return null;
        }
        // An access failure leaves intent null, yet a LaunchRecord is still returned. A null or
        // wrong-typed msg.obj throws out of this method, and the caller's scan returns null.
        try {
            intent = (Intent) intentField.get(msg.obj);
        } catch (IllegalAccessException e) {
        }
        // The referrer falls back to null when the field is absent or unreadable.
        if (referrerField != null) {
            try {
                referrer = (String) referrerField.get(msg.obj);
            } catch (IllegalAccessException e2) {
                referrer = null;
            }
        } else {
            referrer = null;
        }
        // Both names come from the same ActivityInfo, so they are null together when the field is
        // absent, unreadable or holds null.
        if (activityInfoField != null) {
            try {
                ActivityInfo activityInfo = (ActivityInfo) activityInfoField.get(msg.obj);
                if (activityInfo == null) {
                    packageName = null;
                    processName = null;
                } else {
                    processName = activityInfo.processName;
                    packageName = activityInfo.packageName;
                }
            } catch (IllegalAccessException e3) {
                packageName = null;
                processName = null;
            }
            return new LaunchRecord(processName, packageName, referrer, intent);
        }
        packageName = null;
        processName = null;
        return new LaunchRecord(processName, packageName, referrer, intent);
    }
}
