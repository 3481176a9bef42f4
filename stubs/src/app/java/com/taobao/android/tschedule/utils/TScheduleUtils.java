// Stand-in for the prefetch scheduler SDK's helpers (com.taobao.android.tschedule.utils.TScheduleUtils).
package com.taobao.android.tschedule.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.taobao.android.tschedule.TScheduleInitialize;

/** The user agent to send with prefetched requests, and whether this is the app's main process. */
public class TScheduleUtils {

    /** The host's user agent, else the system's. */
    public static String speculateUA() {
        String ua = TScheduleInitialize.getUA();
        return ua != null ? ua : System.getProperty("http.agent");
    }

    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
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
