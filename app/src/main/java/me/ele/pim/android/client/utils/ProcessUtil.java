/*
 * Returns the name of the calling process.
 */
package me.ele.pim.android.client.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The type Process util.
 * 用于获得当前进程名
 */
public class ProcessUtil {
    /**
     * 获取当前进程名
     * @param context the context
     * @return 当前进程名
     */
    public static String getCurrentProcessName(Context context) {
        String currentProcessName = "";
        // Without a context it returns "", which PIMLogUtil's colon check treats as the main
        // process.
        if (context == null) {
            return currentProcessName;
        }
        int pid = android.os.Process.myPid();

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // Matches its own pid against the running processes. If none matches, it falls back to
            // the package name.
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        // 未找到当前进程时使用包名
        return context.getPackageName();
    }
}
