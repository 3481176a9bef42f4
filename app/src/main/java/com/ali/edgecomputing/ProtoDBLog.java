package com.ali.edgecomputing;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

/**
 * Adapts the ProtoDB.ILog interface to TLog: each of v, i, d and e passes module, category and
 * message unchanged to the TLog method of the same level. When $ipChange is set, the call goes to
 * its dispatch with the method signature and arguments instead, and TLog is not reached.
 */
public class ProtoDBLog implements ProtoDB.ILog {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-877439691);
        ReportUtil.addClassCallTime(-1444048336);
    }

    public void v(String module, String category, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("v.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, module, category, message});
        } else {
            // Arguments are forwarded in the order received, with no filtering, formatting or null
            // checks.
            TLog.logv(module, category, message);
        }
    }

    public void i(String module, String category, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("i.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, module, category, message});
        } else {
            TLog.logi(module, category, message);
        }
    }

    public void d(String module, String category, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, module, category, message});
        } else {
            TLog.logd(module, category, message);
        }
    }

    /**
     * The error level sends only the message string; no exception or stack trace is attached.
     */
    public void e(String module, String category, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("e.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, module, category, message});
        } else {
            TLog.loge(module, category, message);
        }
    }
}
