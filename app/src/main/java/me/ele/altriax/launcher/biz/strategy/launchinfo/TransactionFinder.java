/*
 * Extracts launch details on API P and later, where an activity launch arrives as a transaction
 * message whose payload carries a list of callback items. The static block resolves
 * ClientTransaction.mActivityCallbacks and LaunchActivityItem's mIntent, mReferrer and mInfo once.
 * parseLaunchRecord reads the callback list from msg.obj, finds the first launch item in it and
 * copies that item's values into a LaunchRecord. LaunchInfoFinder selects this class from P on.
 */
package me.ele.altriax.launcher.biz.strategy.launchinfo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Message;

import java.lang.reflect.Field;
import java.util.List;

public class TransactionFinder extends LaunchInfoFinder {

    /**
     * These names serve both the reflective lookups and the exact class-name match against each
     * callback item.
     */
    private static final String CLIENT_TRANSACTION_CLASS =
            "android.app.servertransaction.ClientTransaction";
    private static final String LAUNCH_ITEM_CLASS =
            "android.app.servertransaction.LaunchActivityItem";

    /**
     * The first two fields are required: if either class or either field is missing, the outer
     * catch stops setup there and every message is rejected; referrer and info are optional.
     */
    private static Field activityCallbacksField = null;
    private static Field intentField = null;
    private static Field infoField = null;
    private static Field referrerField = null;

    static {
        try {
            Field field = null;
            Class<?> clazz = Class.forName(CLIENT_TRANSACTION_CLASS);
            activityCallbacksField = clazz.getDeclaredField("mActivityCallbacks");
            activityCallbacksField.setAccessible(true);
            clazz = Class.forName(LAUNCH_ITEM_CLASS);
            intentField = clazz.getDeclaredField("mIntent");
            intentField.setAccessible(true);
            if (clazz != null) {
                try {
                    field = clazz.getDeclaredField("mReferrer");
                    field.setAccessible(true);
                    referrerField = field;
                } catch (NoSuchFieldException e) {
                }
                try {
                    field = clazz.getDeclaredField("mInfo");
                    field.setAccessible(true);
                    infoField = field;
                } catch (NoSuchFieldException e) {
                }
            }
        } catch (ClassNotFoundException | NoSuchFieldException e) {
        }
    }

    @Override
    protected LaunchRecord parseLaunchRecord(Message msg) {
        if (msg.what != 159) {
            // EXECUTE_TRANSACTION
            return null;
        }
        List<?> list;
        // Both required fields must have resolved, otherwise no transaction can be read.
        if ((activityCallbacksField == null)
                || intentField == null) {
            return null;
        }
        try {
            Object item = activityCallbacksField.get(msg.obj);
            list = (List<?>) item;
        } catch (IllegalAccessException e) {
            return null;
        }
        // A null callback list holds no launch item, so the message is skipped and the queue walk
        // continues.
        if (list == null) {
            return null;
        }
        String processName;
        String packageName;
        ActivityInfo info;
        for (Object item : list) {
            // Only items whose runtime class name equals LaunchActivityItem match; the first such
            // item decides the result and later items are not examined.
            if (LAUNCH_ITEM_CLASS.equals(item.getClass().getName())) {
                Intent intent;
                try {
                    intent = (Intent) intentField.get(item);
                } catch (IllegalAccessException e) {
                    // Unlike the optional fields, an access failure on the intent drops the whole
                    // message instead of producing a record with a null intent.
                    return null;
                }
                // Every branch sets both names, null when mInfo is unresolved, unreadable or null,
                // so the record carries whatever could be recovered.
                if (infoField != null) {
                    try {
                        info = (ActivityInfo) infoField.get(item);
                        if (info == null) {
                            processName = null;
                            packageName = null;
                        } else {
                            processName = info.processName;
                            packageName = info.packageName;
                        }
                    } catch (IllegalAccessException e) {
                        processName = null;
                        packageName = null;
                    }
                } else {
                    processName = null;
                    packageName = null;
                }
                String referrer = null;
                if (referrerField != null) {
                    try {
                        referrer = (String) referrerField.get(item);
                    } catch (IllegalAccessException e) {
                    }
                }
                return new LaunchRecord(processName, packageName, referrer, intent);
            }
        }
        // A callback list with no launch item yields null, and the caller moves on to the next
        // queued message.
        return null;
    }
}
