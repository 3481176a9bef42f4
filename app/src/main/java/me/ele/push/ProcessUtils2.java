/*
 * Decides whether the code runs in the app's main process. It finds the current pid in the
 * running-process list fetched through PrivacyApi and compares that process's name with the
 * package name.
 */
package me.ele.push;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

import p.r.o.x.y.PrivacyApi;

public class ProcessUtils2 {

    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = PrivacyApi.getRunningAppProcesses(manager);
        // When no process list is available, the answer is false rather than a guess.
        if (runningAppProcessInfoList == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return context.getPackageName().equals(processInfo.processName);
            }
        }

        // Reached when the current pid is not in the list, which also counts as not main.
        return false;
    }
}
