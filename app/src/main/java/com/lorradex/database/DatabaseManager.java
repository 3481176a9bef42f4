/*
 * Provides one process-wide DatabaseManager, built from the first Context passed in; later calls
 * return that instance and ignore their argument.
 */
package com.lorradex.database;

import android.annotation.SuppressLint;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import com.lorradex.zs.VersionInfo;

@VersionInfo(version = {0, 1, 1279, 39})
public class DatabaseManager extends DatabaseHelper {
    private static transient IpChange $ipChange;
    @SuppressLint({"StaticFieldLeak"})
    public static volatile DatabaseManager instance;

    public static DatabaseManager getInstance(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "219568")) {
            return (DatabaseManager) ipChange.ipc$dispatch("219568", new Object[]{context});
        }
        // The unlocked read skips synchronization once the instance is built, and the volatile
        // field makes the constructed instance visible to other threads.
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    Context applicationContext = null;
                    // The application context is kept in place of the caller's, so the singleton
                    // does not hold an Activity; if none is available, the given context, even
                    // null, is used.
                    if (context != null) {
                        applicationContext = context.getApplicationContext();
                    }
                    if (applicationContext == null) {
                        applicationContext = context;
                    }
                    instance = new DatabaseManager(applicationContext);
                }
            }
        }
        return instance;
    }

    private DatabaseManager(Context context) {
        super(context);
    }
}
