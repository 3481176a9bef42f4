/*
 * Reads launch details out of a pending activity-launch message by reflecting into the framework's
 * ActivityThread$ActivityClientRecord. The static block looks up the record's intent, referrer and
 * activityInfo fields once and makes them accessible. parseLaunchRecord then reads those fields
 * from msg.obj of a message whose what is 100 and packs them into a LaunchRecord. LaunchInfoFinder
 * chooses this class below API P.
 */
package me.ele.altriax.launcher.biz.strategy.launchinfo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Message;

import java.lang.reflect.Field;

public class ActivityRecordFinder extends LaunchInfoFinder {

    /**
     * referrerField and activityInfoField are optional: each stays null when its field is absent,
     * and the parser then leaves the matching LaunchRecord values null.
     */
    private static Field referrerField;
    private static Field activityInfoField;
    private static Field intentField;

    static {
        referrerField = null;
        activityInfoField = null;
        intentField = null;
        try {
            // If the class or its intent field cannot be found, the outer catch leaves all three
            // fields null, so parseLaunchRecord returns null for every message.
            Class<?> clazz = Class.forName("android.app.ActivityThread$ActivityClientRecord");
            intentField = clazz.getDeclaredField("intent");
            intentField.setAccessible(true);
            if (clazz != null) {
                try {
                    Field field = clazz.getDeclaredField("referrer");
                    field.setAccessible(true);
                    referrerField = field;
                } catch (NoSuchFieldException e) {
                }
                try {
                    Field field = clazz.getDeclaredField("activityInfo");
                    field.setAccessible(true);
                    activityInfoField = field;
                } catch (NoSuchFieldException e) {
                }
            }
        } catch (ClassNotFoundException | NoSuchFieldException e) {
        }
    }

    @Override
    protected LaunchRecord parseLaunchRecord(Message msg) {
        if (msg.what != 100) {
            // LAUNCH_ACTIVITY
            return null;
        }
        // The intent field is the one requirement; without it no record is built, even if referrer
        // and activity info could still be read.
        if (intentField == null) {
            return null;
        }
        Intent intent;
        try {
            // msg.obj is expected to be the client record; an access failure still yields a
            // record, just with a null intent.
            intent = (Intent) intentField.get(msg.obj);
        } catch (IllegalAccessException e) {
            intent = null;
        }
        String referrer = null;
        if (referrerField != null) {
            try {
                referrer = (String) referrerField.get(msg.obj);
            } catch (IllegalAccessException e) {
            }
        }
        String processName = null;
        String packageName = null;
        if (activityInfoField != null) {
            try {
                ActivityInfo info = (ActivityInfo) activityInfoField.get(msg.obj);
                if (info != null) {
                    processName = info.processName;
                    packageName = info.packageName;
                }
            } catch (IllegalAccessException e) {
            }
        }
        // Any of the four values may be null, for example a null ActivityInfo gives a record with
        // only referrer and intent set.
        return new LaunchRecord(processName, packageName, referrer, intent);
    }
}
