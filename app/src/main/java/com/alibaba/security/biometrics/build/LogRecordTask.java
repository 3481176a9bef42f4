/*
 * Runnable that hands a captured Bundle to the logCallback of a BiometricsCore, so the hand-off
 * can run later or on another thread. If the callback is null when run executes, nothing happens.
 * Any exception or error the callback throws is caught and logged under the ABLogRecorder tag
 * instead of escaping run.
 */
package com.alibaba.security.biometrics.build;

import android.os.Bundle;

import com.alibaba.security.common.log.Logging;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LogRecordTask implements Runnable {
    private static transient IpChange $ipChange;
    public final BiometricsCore logRecorder;
    public final Bundle bundle;

    static {
        ReportUtil.addClassCallTime(-974094076);
        ReportUtil.addClassCallTime(-1390502639);
    }

    public LogRecordTask(BiometricsCore logRecorder, Bundle bundle) {
        this.logRecorder = logRecorder;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185504")) {
            change.ipc$dispatch("185504", new Object[]{this});
            return;
        }
        try {
            // The callback is read when run executes rather than when the task is built, so a
            // callback set after construction still receives the bundle.
            if (logRecorder.logCallback != null) {
                logRecorder.logCallback.onOldLogRecord(bundle);
            }
        } catch (Exception e) {
            Logging.e("ABLogRecorder", e);
        } catch (Throwable e) {
            Logging.e("ABLogRecorder", e);
        }
    }
}
