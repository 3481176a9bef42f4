/*
 * Runnable that passes a Bundle to the BiometricsCore's logCallback.onOldLogRecord when run. If no
 * callback is set it does nothing, and any Exception or Error thrown by the callback is logged
 * under "ABLogRecorder" instead of rethrown.
 */
package com.alibaba.security.biometrics.build;

import android.os.Bundle;

import com.alibaba.security.common.log.Logging;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 旧日志收集任务
 */
public class OldLogRecordTask implements Runnable {
    private static transient IpChange $ipChange;

    public final BiometricsCore logRecorder;
    public final Bundle bundle;

    /**
     * Both references are stored as given; the Bundle is not copied, so changes made to it before
     * run are seen by the callback.
     */
    public OldLogRecordTask(BiometricsCore logRecorder, Bundle bundle) {
        this.logRecorder = logRecorder;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "171922")){
            change.ipc$dispatch("171922", new Object[]{this});
            return;
        }

        try {
            if (logRecorder.logCallback != null) {
                logRecorder.logCallback.onOldLogRecord(bundle);
            }
        } catch (Exception t) {
            Logging.e("ABLogRecorder", t);
        } catch (Throwable t) {
            // Errors are caught as well as Exceptions, so a failing callback does not propagate
            // out of run.
            Logging.e("ABLogRecorder", t);
        }
    }
}
