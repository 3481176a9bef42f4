// Stand-in for the APM SDK's launch sub-task recorder (com.taobao.monitor.adapter.TBAPMAdapterSubTaskManager).
package com.taobao.monitor.adapter;

import android.os.SystemClock;

import com.taobao.monitor.procedure.ProcedureManagerProxy;

/** Records the start and end of each launch task as stages of the launcher procedure. */
public class TBAPMAdapterSubTaskManager {

    public static void onStartTask(String name) {
        ProcedureManagerProxy.PROXY.getLauncherProcedure().stage(name + "_start", SystemClock.uptimeMillis());
    }

    public static void onEndTask(String name) {
        ProcedureManagerProxy.PROXY.getLauncherProcedure().stage(name + "_end", SystemClock.uptimeMillis());
    }
}
