/*
 * Finds the name of the running process and tells whether it equals the app's package name, i.e.
 * whether this is the main process. The name is read first from /proc/<pid>/cmdline, then, if that
 * gives nothing and Global.context is set, from the ActivityManager's running-process list. The
 * result is cached in sProcessName.
 */
package com.ali.alihadeviceevaluator.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.util.List;

import p.r.o.x.y.PrivacyApi;

/**
 * 进程相关工具类
 */
public final class ProcessUtils {
    /**
     * A null or empty value counts as unknown, so the lookup runs again on the next call.
     */
    private static String sProcessName;

    public static boolean isInMainProcess() {
        if (Global.context == null) {
            return false;
        }
        String processName = getCurrProcessName();
        String packageName = Global.context.getPackageName();
        // An unknown process name gives false, even when the package name is known.
        if (!TextUtils.isEmpty(processName) && processName.equals(packageName)) {
            return true;
        }
        return false;
    }

    /***
     * 获取当前进程名
     * 
     * @return 获取当前进程名
     */
    public static String getCurrProcessName() {
        Application context = Global.context;

        // A failed lookup stores null or empty here, so later calls retry instead of keeping the
        // failure.
        if (TextUtils.isEmpty(sProcessName)) {
            // 1、Linux文件方式
            String name = getCurrentProcessNameViaLinuxFile();
            // 2、Context的系统sevice方式
            if (TextUtils.isEmpty(name) && context != null) {
                name = getCurrentProcessNameViaActivityManager(context);
            }
            sProcessName = name;
        }
        return sProcessName;
    }

    private static String getCurrentProcessNameViaLinuxFile() {
        int pid = android.os.Process.myPid();
        String fileName = "/proc/" + pid + "/cmdline";
        byte[] buffer = new byte[1024];
        int len = 0;

        FileInputStream is = null;
        try {
            is = new FileInputStream(fileName);
            // A single read of at most 1024 bytes. Longer command lines are cut off.
            len = is.read(buffer);
        } catch (Exception e) {
        } finally {
            try {
                if (is != null){
                    is.close();
                }
            } catch (Exception e) {
            }
        }

        // read returns -1 at end of stream, and len stays 0 if opening or reading threw. Both
        // cases give null. trim strips the trailing NUL, since it removes every char up to U+0020.
        if (len > 0) {
            return new String(buffer, 0, len).trim();
        } else {
            return null;
        }
    }

    private static String getCurrentProcessNameViaActivityManager(Context context) {
        if (context == null) {
            return null;
        }

        String procName = sProcessName;
        if (procName != null) {
            return procName;
        }

        int pid = android.os.Process.myPid();
        ActivityManager aManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (aManager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = PrivacyApi
                .getRunningAppProcesses(aManager);
        if (processInfos == null) {
            return null;
        }
        // If no entry matches this pid, sProcessName is left unchanged, and that value is
        // returned.
        for (ActivityManager.RunningAppProcessInfo proInfo : processInfos) {
            if (null == proInfo) {
                continue;
            }

            if (proInfo.pid == pid) {
                sProcessName = proInfo.processName;
                break;
            }
        }

        return sProcessName;
    }
}
