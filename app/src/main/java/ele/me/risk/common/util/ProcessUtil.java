/*
 * Finds this process's name by matching its pid against ActivityManager's list of running app
 * processes.
 */
package ele.me.risk.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;

import cn.securitystack.stee.STEE;

public class ProcessUtil {

    @STEE
    public static String getCurProcessName(@NonNull Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        // Null when no listed entry carries this pid, so callers must handle a missing name.
        return null;
    }
}
