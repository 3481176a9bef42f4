/*
 * A HandlerThread that, once its looper is prepared on the new thread, wakes one thread waiting on
 * the host controller's lock so that thread can go on using the looper.
 */
package com.uc.sandboxExport;

import android.os.HandlerThread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Startup thread which notifies its host's lock once the looper is prepared.
 */
public final class StartupThread extends HandlerThread {
    private static transient IpChange $ipChange;
    final PreStartup.PreStartupController host;

    static {
        ReportUtil.addClassCallTime(-1120915840);
    }

    StartupThread(PreStartup.PreStartupController host, String name) {
        super(name, 0);

        this.host = host;
    }

    /**
     * When $ipChange supports this call, the call is forwarded to ipc$dispatch and the notify
     * below is skipped.
     */
    @Override
    protected final void onLooperPrepared() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189967")) {
            change.ipc$dispatch("189967", new Object[]{this});
            return;
        }
        synchronized (host.lock) {
            host.lock.notify();
        }
    }
}
