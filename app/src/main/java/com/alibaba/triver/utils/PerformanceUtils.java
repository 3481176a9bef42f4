/*
 * Reports memory figures for the app: one process's PSS in megabytes from ActivityManager, a
 * process id found by process name, and the device's total RAM read from /proc/meminfo and rounded
 * up to whole gigabytes. getCurrentProcessData passes the current pid to getMemoryData, and
 * getProcessPid returns pids in the form getMemoryData accepts. Each public method first checks
 * the shared $ipChange hook, and when it supports that method's id, it returns the dispatched
 * result instead of running the body. Failures are logged and give 0.
 */
package com.alibaba.triver.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

import p.r.o.x.y.PrivacyApi;

public class PerformanceUtils {
    private static transient IpChange $ipChange;
    private static final String TAG = "PerformanceUtils";

    /**
     * Returns 0 for pid 0, which is what getProcessPid gives when nothing matched. Otherwise it
     * divides the total PSS in kB by 1024, so 51200 kB becomes 50.0 MB. An empty result or a
     * negative PSS also leaves 0.
     */
    public static float getMemoryData(int i, Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172046")) {
            return (Float) change.ipc$dispatch("172046", new Object[]{i, context});
        }
        float f = 0.0f;
        if (i == 0) {
            return 0.0f;
        }
        try {
            Debug.MemoryInfo[] processMemoryInfo = ((ActivityManager) context.getSystemService("activity")).getProcessMemoryInfo(new int[]{i});
            if (processMemoryInfo.length > 0) {
                int totalPss = processMemoryInfo[0].getTotalPss();
                if (totalPss >= 0) {
                    f = ((float) totalPss) / 1024.0f;
                }
            }
        } catch (Exception e) {
            TaoLog.e(TAG, "getMemoryData fail: " + e.toString());
        }
        return f;
    }

    public static int getProcessPid(String str, Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172063")) {
            return (Integer) change.ipc$dispatch("172063", new Object[]{str, context});
        }
        try {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = PrivacyApi.getRunningAppProcesses((ActivityManager) context.getSystemService("activity"));
            if (runningAppProcesses == null) {
                return 0;
            }
            // The first running process whose non-empty name equals str wins. A result of 0 means
            // no match, no list, or an exception.
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                if (!TextUtils.isEmpty(runningAppProcessInfo.processName) && runningAppProcessInfo.processName.equals(str)) {
                    return runningAppProcessInfo.pid;
                }
            }
            return 0;
        } catch (Exception e) {
            RVLogger.e(TAG, "IsInMultiProcess exception:", e);
            return 0;
        }
    }

    public static float getCurrentProcessData(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172017")) {
            return (Float) change.ipc$dispatch("172017", new Object[]{context});
        }
        return getMemoryData(android.os.Process.myPid(), context);
    }

    public static long getDeviceTotalMemory() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172023")) {
            return (Long) change.ipc$dispatch("172023", new Object[0]);
        }
        long j = 0;
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            // The second whitespace-separated token of the first line is the MemTotal figure in
            // kB. Dividing twice by 1024 gives GB, ceil rounds up, and multiplying by 1024 gives
            // MB, so 5,800,000 kB becomes 5.53, then 6, then 6144.
            j = ((long) ((int) Math.ceil(Double.valueOf(bufferedReader.readLine().split("\\s+")[1]).doubleValue() / 1024.0d / 1024.0d))) * 1024;
            bufferedReader.close();
        } catch (Exception e) {
            TaoLog.e(TAG, "getDeviceTotalMemory fail: " + e.toString());
        }
        return j;
    }
}
