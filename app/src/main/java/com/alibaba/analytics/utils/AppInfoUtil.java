package com.alibaba.analytics.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class AppInfoUtil {

    /**
     * The main process is the one named like the package; a process not found among the running
     * ones is taken for the main one.
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
