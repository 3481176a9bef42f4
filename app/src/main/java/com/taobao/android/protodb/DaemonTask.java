/*
 * Runs LSDB.compactAll when init is called and keeps any error from reaching the caller.
 */
package com.taobao.android.protodb;

import android.app.Application;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class DaemonTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1891011493);
    }

    /**
     * 初始化
     */
    public static void init(Application context, HashMap<String, Object> options) {
        // The body never reads context or options; they are only passed on when the hook takes the
        // call.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196793")) {
            ipChange.ipc$dispatch("196793", new Object[]{context, options});
            return;
        }
        // A failure is logged under the tag ProtoDB without its stack trace and is not rethrown.
        try {
            LSDB.compactAll();
        } catch (Throwable tr) {
            Log.e("ProtoDB", "failed to compact db instances");
        }
    }
}
