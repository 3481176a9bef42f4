/*
 * Resolves the running process's name by matching its pid against the activity manager's
 * running-process list, falling back to the package name.
 */
package me.ele.im.base.utils;

import android.app.ActivityManager;
import android.content.Context;

import p.r.o.x.y.PrivacyApi;

public class ProcessUtil {
    /**
     * 获得当前进程的名字
     *
     * @return 进程名称
     */
    public static String getCurrentProcessName(Context context) {
        // A null context yields an empty string rather than the package name.
        if (context == null) {
            return "";
        }
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return context.getPackageName();
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : PrivacyApi.getRunningAppProcesses(mActivityManager)) {
            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        // Reached when no listed process has this pid.
        return context.getPackageName();
    }
}
