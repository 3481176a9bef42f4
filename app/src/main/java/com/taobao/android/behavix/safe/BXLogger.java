/*
 * Forwards info, debug and error messages to TLog under the fixed module name BehaviX, passing the
 * caller's tag and message unchanged. Each method first checks $ipChange and, when it is set,
 * hands the arguments to its dispatch and returns without logging.
 */
package com.taobao.android.behavix.safe;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

public class BXLogger {
    public static transient volatile IpChange $ipChange;

    /**
     * Module name put on every TLog call, so all three levels from this class share one module.
     */
    private static final String MODULE = "BehaviX";

    static {
        ReportUtil.addClassCallTime(-1230059665);
    }

    public static void logi(String tag, String msg) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("logi.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, msg});
            return;
        }
        TLog.logi(MODULE, tag, msg);
    }

    public static void logd(String tag, String msg) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("logd.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, msg});
            return;
        }
        TLog.logd(MODULE, tag, msg);
    }

    public static void loge(String tag, String msg) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("loge.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, msg});
            return;
        }
        TLog.loge(MODULE, tag, msg);
    }
}
