/*
 * Finds an activity launch inside a queued ClientTransaction, the form createScanner picks from
 * API 28 on. The static block resolves the transaction's mActivityCallbacks list and
 * LaunchActivityItem's mIntent. Only if all of that succeeds does it also resolve the optional
 * mReferrer and mInfo. parseLaunchInfo walks the callback list of a message whose what is 159 and
 * stops at the first item whose runtime class name is exactly LaunchActivityItem, building a
 * LaunchRecord from it. A message with no such item yields null, so findPendingLaunch keeps
 * scanning.
 */
package me.ele.altriax.launcher.biz.strategy.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;

import me.ele.altriax.launcher.biz.strategy.launchinfo.LaunchRecord;
import java.util.Iterator;
import java.util.List;

public class ClientTransactionScanner extends MessageScanner {

    private static transient IpChange $ipChange;
    /**
     * parseLaunchInfo requires callbacksField and intentField, while referrerField and infoField
     * may stay null.
     */
    private static Field callbacksField;
    private static final String CLIENT_TRANSACTION_CLASS = "android.app.servertransaction.ClientTransaction";
    private static Field infoField;
    private static Field intentField;
    private static final String LAUNCH_ITEM_CLASS = "android.app.servertransaction.LaunchActivityItem";
    private static Field referrerField;

    public ClientTransactionScanner() {
    }

    static {
        Class<?> clsLaunchItem = null;
        try {
            Class clsClientTransaction = Class.forName(CLIENT_TRANSACTION_CLASS);
            Field declaredField = clsClientTransaction.getDeclaredField("mActivityCallbacks");
            callbacksField = declaredField;
            declaredField.setAccessible(true);
            clsLaunchItem = Class.forName(LAUNCH_ITEM_CLASS);
            Field declaredField2 = clsLaunchItem.getDeclaredField("mIntent");
            intentField = declaredField2;
            declaredField2.setAccessible(true);
        } catch (ClassNotFoundException | NoSuchFieldException e) {
            // Resetting here means a class that is found but lacks mIntent still skips the
            // optional lookups below.
            clsLaunchItem = null;
        }
        // Referrer and info are optional. A missing one leaves its field null, and the LaunchRecord
        // carries null for it.
        if (clsLaunchItem != null) {
            try {
                Field declaredField3 = clsLaunchItem.getDeclaredField("mReferrer");
                referrerField = declaredField3;
                declaredField3.setAccessible(true);
            } catch (NoSuchFieldException e2) {
            }
            try {
                Field declaredField4 = clsLaunchItem.getDeclaredField("mInfo");
                infoField = declaredField4;
                declaredField4.setAccessible(true);
            } catch (NoSuchFieldException e3) {
            }
        }
    }

    @Override
    protected LaunchRecord parseLaunchInfo(Message msg) {
        String processName;
        String referrer;
        // When AndroidInstantRuntime.support accepts this id, $ipChange handles the call and its
        // result is returned as is.
        if (AndroidInstantRuntime.support($ipChange, "152755")) {
            return (LaunchRecord) ((IpChange) $ipChange).ipc$dispatch("152755", new Object[]{this, msg});
        } else if (msg.what != 159 || callbacksField == null || intentField == null) {
            return null;
        } else {
            try {
                // msg.obj is read as the transaction. A null or empty callback list falls through
                // to the final null.
                List<Object> callbacks = (List) callbacksField.get(msg.obj);
                if (callbacks != null && callbacks.size() > 0) {
                    Iterator<Object> it = callbacks.iterator();
                    while (it.hasNext()) {
                        Object callback = it.next();
                        // The comparison is on the exact class name, so subclasses do not match.
                        // The first match wins and later items are not examined.
                        if (LAUNCH_ITEM_CLASS.equals(callback.getClass().getName())) {
                            // An IllegalAccessException here jumps to the outer catch, so the
                            // whole method returns null rather than a record without an intent.
                            Intent intent2 = (Intent) intentField.get(callback);
                            String processName2 = null;
                            String packageName = null;
                            // If mInfo is absent, unreadable or holds null, both names stay null.
                            // Because both are read from one ActivityInfo, they are set or unset
                            // together.
                            if (infoField != null) {
                                try {
                                    ActivityInfo activityInfo = (ActivityInfo) infoField.get(callback);
                                    if (activityInfo != null) {
                                        processName = activityInfo.processName;
                                    } else {
                                        processName = null;
                                    }
                                    if (activityInfo != null) {
                                        packageName = activityInfo.packageName;
                                    }
                                    processName2 = processName;
                                } catch (IllegalAccessException e) {
                                }
                            }
                            String packageName2 = packageName;
                            // The referrer is null when its field is absent or unreadable.
                            if (referrerField != null) {
                                try {
                                    referrer = (String) referrerField.get(callback);
                                } catch (IllegalAccessException e2) {
                                    referrer = null;
                                }
                            } else {
                                referrer = null;
                            }
                            return new LaunchRecord(processName2, packageName2, referrer, intent2);
                        }
                    }
                }
            } catch (IllegalAccessException e3) {
            }
            return null;
        }
    }
}
