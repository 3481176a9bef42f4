/*
 * Reports this process's memory as a decimal string of megabytes, taken from the total PSS that
 * ActivityManager.getProcessMemoryInfo returns for the current pid.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class MemoryCollector {

    public static final String TAG = "AriverTraceDebug:" + MemoryCollector.class.getSimpleName();

    private Context mContext;

    public MemoryCollector(Context context) {
        mContext = context;
    }

    /**
     * Returns "0" when anything throws; collectMemory also turns its own errors into 0.
     */
    public synchronized String getLiteProcessMemory() {
        try {
            long memory = collectMemory();
            return String.valueOf(memory);
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
            return "0";
        }
    }


    // total PSS of this process in MB
    private int collectMemory() {
        int memory = 0;
        try {
            int pid = android.os.Process.myPid();
            // getTotalPss is in kilobytes, so dividing by 1024 truncates to whole megabytes; for
            // example, 150000 KB gives 146.
            memory = getPidMemorySize(pid) / 1024;
        } catch (Throwable e) {
            RVLogger.e(TAG, "IOException: " + e.getMessage());
        }
        return memory;
    }

    private int getPidMemorySize(int pid) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // With no ActivityManager the size is 0, reported as "0".
        if (am == null) {
            return 0;
        }
        int[] currentPids = new int[1];
        currentPids[0] = pid;
        // The query takes an array of pids and returns one entry per pid, so index 0 holds this
        // process's figures.
        Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(currentPids);
        memoryInfo[0].getTotalSharedDirty();
        return memoryInfo[0].getTotalPss();
    }
}
