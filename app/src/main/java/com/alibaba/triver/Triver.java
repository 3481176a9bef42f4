package com.alibaba.triver;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.ut.device.UTDevice;

import java.util.List;

/**
 * Opens mini apps, and answers what the container asks of the processes it runs in. The mini-app
 * engine that would run the apps is not part of this build, so no url opens as a mini app: openApp
 * answers false, and its callers take their web-page fallback.
 */
public class Triver {

    /** The mini-app framework's app info, as the framework package last loaded reported it. */
    public static AppModel currentAppxModel;

    /** Set once the app infos have been synced after start, so that it is done once a process. */
    private static volatile boolean sDataSynced;

    public static boolean openApp(Context context, Uri uri, Bundle startParams) {
        return false;
    }

    /** The device id the container reports with. */
    public static String getUtdid() {
        return UTDevice.getUtdid(ProcessUtils.getContext());
    }

    /** Whether this is the app's main process (the one named like its package). */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return ProcessUtils.isMainProcess();
        }
        return TextUtils.equals(context.getPackageName(), ProcessUtils.getProcessName());
    }

    /** Whether a process of that full name runs now. */
    public static boolean isProcessAlive(Context context, String processName) {
        if (context == null || TextUtils.isEmpty(processName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && isProcessAliveInRunningProcessList(am.getRunningAppProcesses(), processName);
    }

    /** Whether the list of running processes holds one of that full name. */
    public static boolean isProcessAliveInRunningProcessList(List<ActivityManager.RunningAppProcessInfo> processes, String processName) {
        if (processes == null || TextUtils.isEmpty(processName)) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info != null && processName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDataSynced() {
        return sDataSynced;
    }

    public static void setDataSynced(boolean synced) {
        sDataSynced = synced;
    }

    /** Whether the web kernel's JS engine has started; that kernel is not in this build. */
    public static boolean isInitUCJSEngine() {
        return false;
    }
}
