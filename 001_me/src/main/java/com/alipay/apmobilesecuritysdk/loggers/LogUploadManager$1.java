/*
 * Runnable that carries a LogUploadManager and a Context onto the thread started by
 * LogUploadManager.upload, so the directory scan and the upload run off the caller's thread.
 */
package com.alipay.apmobilesecuritysdk.loggers;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LogUploadManager$1 implements Runnable {
    private static transient IpChange $ipChange;
    final Context context;
    final LogUploadManager manager;

    static {
        ReportUtil.addClassCallTime(-1980629954);
        ReportUtil.addClassCallTime(-1390502639);
    }

    LogUploadManager$1(LogUploadManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "157799")) {
            ipChange.ipc$dispatch("157799", new Object[]{this});
            return;
        }
        // Exceptions from uploadLogs end up in the log file through Logger instead of ending the
        // thread, though Logger writes only after setConfig has run.
        try {
            this.manager.uploadLogs(this.context);
        } catch (Exception e) {
            Logger.log(e);
        }
    }
}
