/*
 * Implements the three ProgressNotifier callbacks as no-ops: each only hands the call to a
 * registered patch when one exists, and otherwise drops the start, percentage and result
 * notifications.
 */
package me.ele.h5manager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DefaultProgressListener extends ProgressNotifier {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(145272952);
    }

    @Override // me.ele.h5manager.ProgressNotifier
    protected void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62919")) {
            ipChange.ipc$dispatch("62919", new Object[]{this});
        }
    }

    @Override // me.ele.h5manager.ProgressNotifier
    protected void onProgressUpdate(int progress) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62927")) {
            ipChange.ipc$dispatch("62927", new Object[]{this, Integer.valueOf(progress)});
        }
    }

    @Override // me.ele.h5manager.ProgressNotifier
    protected void onResult(String path, boolean success) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62940")) {
            ipChange.ipc$dispatch("62940", new Object[]{this, path, Boolean.valueOf(success)});
        }
    }
}
