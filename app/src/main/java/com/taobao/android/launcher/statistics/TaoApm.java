/*
 * Forwards named sub-task start and end events to the APM adapter's task manager. When the
 * hot-patch hook supports a method's id, that method instead passes the task name to the hook.
 */
package com.taobao.android.launcher.statistics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.adapter.TBAPMAdapterSubTaskManager;

public class TaoApm {
    // Hot-patch hook: when set and supporting a method id, calls are dispatched to it instead.
    private static transient IpChange $ipChange;

    public static void startTask(String task) {
        IpChange ipChange = $ipChange;
        // If the hook supports this id, the adapter call is skipped and the hook receives the name
        // in a one-element array.
        if (AndroidInstantRuntime.support(ipChange, "231971")) {
            ipChange.ipc$dispatch("231971", new Object[]{task});
        } else {
            TBAPMAdapterSubTaskManager.onStartTask(task);
        }
    }

    public static void endTask(String task) {
        IpChange ipChange = $ipChange;
        // Same dispatch pattern as startTask, under its own id.
        if (AndroidInstantRuntime.support(ipChange, "231963")) {
            ipChange.ipc$dispatch("231963", new Object[]{task});
        } else {
            TBAPMAdapterSubTaskManager.onEndTask(task);
        }
    }
}
