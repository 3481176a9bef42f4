/*
 * Holds one process-wide AbsMultiProcessAdapter in a static field that callers set and read, with
 * each accessor first offering the call to $ipChange.
 */
package com.ut.mini.module.process;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MultiProcessManager {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Starts null and stays null until setMultiProcessAdapter runs, so readers must handle a null
     * adapter.
     */
    private static AbsMultiProcessAdapter multiProcessAdapter;

    static {
        ReportUtil.addClassCallTime(-458955382);
        multiProcessAdapter = null;
    }

    public static void setMultiProcessAdapter(AbsMultiProcessAdapter adapter) {
        IpChange ipChange = $ipChange;
        // When support returns true, the call goes to ipc$dispatch instead and the stored adapter
        // is not replaced.
        if (AndroidInstantRuntime.support(ipChange, "95752")) {
            ipChange.ipc$dispatch("95752", new Object[]{adapter});
            return;
        }
        multiProcessAdapter = adapter;
    }

    public static AbsMultiProcessAdapter getMultiProcessAdapter() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "95738") ? (AbsMultiProcessAdapter) ipChange.ipc$dispatch("95738", new Object[0]) : multiProcessAdapter;
    }
}
