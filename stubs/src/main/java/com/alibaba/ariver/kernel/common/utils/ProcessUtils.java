// Stand-in for the mini-app kernel's utilities (com.alibaba.ariver.kernel.common.utils): the kernel is not had here.
package com.alibaba.ariver.kernel.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

/** This process: its id, its name, whether it is the app's main one, and the app's context (RVEnvironmentService). */
public class ProcessUtils {
    private static volatile String processName;

    public static Context getContext() {
        RVEnvironmentService env = RVProxy.get(RVEnvironmentService.class, true);
        return env == null ? null : env.getApplicationContext();
    }

    public static int getPid() {
        return Process.myPid();
    }

    public static String getProcessName() {
        String name = processName;
        if (name == null) {
            name = Application.getProcessName();
            if (name == null || name.isEmpty()) {
                Context context = getContext();
                ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null && am.getRunningAppProcesses() != null) {
                    for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                        if (info.pid == Process.myPid()) name = info.processName;
                    }
                }
            }
            processName = name;
        }
        return name;
    }

    /** Whether this process is named as the app's package (no ":" part). */
    public static boolean isMainProcess() {
        Context context = getContext();
        String name = getProcessName();
        return context == null || name == null || name.isEmpty() || name.equals(context.getPackageName());
    }
}
