/*
 * Finds a process name by pid by looking first in ActivityManager's running app processes, then in
 * /proc/<pid>/cmdline, and finally falls back to "unknown". The current process name and the
 * main-process flag are stored in static fields. Once computed, they are reused for the rest of
 * the process.
 */
package com.uc.launchboost.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

public class ProcessUtils {
    private static String sCurrentProcessName;
    private static Boolean sIsMainProcess;

    public static String getCurrentProcessName(Context context) {
        // getProcessName never returns an empty string, so this branch runs only on the first
        // call.
        if (TextUtils.isEmpty(sCurrentProcessName)) {
            sCurrentProcessName = getProcessName(context, Process.myPid());
        }
        return sCurrentProcessName;
    }

    public static String getProcessName(Context context, int pid) {
        BufferedReader cmdlineReader = null;
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = null;
        if (am != null) {
            list = am.getRunningAppProcesses();
        }
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == pid) {
                    processName = info.processName;
                    break;
                }
            }
        }

        // Fall back to /proc/<pid>/cmdline
        if (TextUtils.isEmpty(processName)) {
            try {
                // cmdline holds NUL-separated arguments with no newline, so readLine returns the
                // whole content.
                cmdlineReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/cmdline"), "iso-8859-1"));
                processName = cmdlineReader.readLine();
                if (processName != null) {
                    // trim strips the trailing NUL characters because they fall at or below
                    // U+0020.
                    processName = processName.trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                BoostUtils.safeClose(cmdlineReader);
            }
        }

        if (TextUtils.isEmpty(processName)) {
            processName = "unknown";
        }

        return processName;
    }

    public static boolean isMainProcess(Context context) {
        if (sIsMainProcess == null) {
            // Only a process named exactly as the package counts as main, so a process such as
            // "pkg:remote" gives false.
            sIsMainProcess = context.getPackageName().equals(getCurrentProcessName(context));
        }
        return sIsMainProcess;
    }
}
