/*
 * Reports whether the caller runs in the app's main process by finding the current pid among
 * running processes and comparing that process's name with the package name.
 */
package me.ele.push;

import android.app.ActivityManager;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ProcessChecker {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1918680080);
    }

    public static boolean isMainProcess(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63491")) {
            return (Boolean) change.ipc$dispatch("63491", new Object[]{context});
        }
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list yields false, as does a pid that never appears in the list.
        if (processes == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly after the package counts; named subprocesses such as
            // package:remote do not match.
            if (process.pid == android.os.Process.myPid())
                return context.getPackageName().equals(process.processName);
        }

        return false;
    }

}
