/*
 * Static Android helpers that decide whether the current process is the app's main process, check
 * network availability, and fill GlobalConfig.context when it is unset. isMainProcess caches the
 * main and current process names in static fields on first use. Its process lookup also sets
 * GlobalConfig.isMainProcessAlive when the main process appears in the running list.
 */
package com.ralrolia.android.econfig.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ralrolia.android.econfig.GlobalConfig;

import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AndroidUtil {
    private static final String TAG = "AndroidUtil";
    public static String currentProcess = "";
    private static String mainProcess = "";

    // The answer defaults to true: a null context, any exception, or a name that could not be
    // found all leave it reported as the main process.
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return true;
        }
        boolean ret = true;
        try {
            // Each name is looked up only while its cached value is empty, so an empty lookup
            // result is retried on the next call.
            if (TextUtils.isEmpty(mainProcess)) {
                String packageName = context.getPackageName();
                mainProcess = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.processName;
                EConfigLog.d(TAG, "isMainProcess", "mainProcessName", mainProcess);
            }
            if (TextUtils.isEmpty(currentProcess)) {
                currentProcess = getProcessName(context, android.os.Process.myPid());
                EConfigLog.d(TAG, "isMainProcess", "currentProcessName", currentProcess);
            }
            if (!TextUtils.isEmpty(mainProcess) && !TextUtils.isEmpty(currentProcess)) {
                // The names are compared ignoring case; for example, main "com.app" and current
                // "com.app:push" give false.
                ret = mainProcess.equalsIgnoreCase(currentProcess);
            }
        } catch (Throwable e) {
            EConfigLog.e(TAG, "isMainProcess", e);
        }
        return ret;
    }

    // Scans the running process list for the given pid and returns "" when none matches; an
    // exception on one entry is skipped so the scan continues. It reads mainProcess, so
    // isMainProcess sets that first, and the alive flag is only ever set to true here.
    private static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String processName = "";
        for (ActivityManager.RunningAppProcessInfo processInfo : PrivacyApi.getRunningAppProcesses(am)) {
            try {
                if (processInfo.pid == pid) {
                    processName = processInfo.processName;
                }
                if (mainProcess.equals(processInfo.processName)) {
                    GlobalConfig.isMainProcessAlive = true;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    // Returns false for a null context, no active network, or any exception; otherwise it reports
    // whether the active network is available.
    public static boolean isNetworkConnected(Context context) {
        try {
            if (context != null) {
                ConnectivityManager mConnectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    return mNetworkInfo.isAvailable();
                }
            }
        } catch (Throwable ignore) {
        }
        return false;
    }

    // Leaves an existing context untouched. Otherwise it calls the static
    // ActivityThread.currentApplication by reflection with a null receiver and keeps the result
    // only if it is a Context. Failures are swallowed, so the context can stay null.
    public static void checkApplicationContext() {
        if(GlobalConfig.context != null) {
            return;
        }
        try {
            Class atClazz = Class.forName("android.app.ActivityThread");
            Method method = atClazz.getMethod("currentApplication");
            Object at = PrivacyApi.invoke(method, null);
            if(at instanceof Context) {
                GlobalConfig.context = (Context) at;
            }
        } catch (Throwable e) {
        }
    }
}
