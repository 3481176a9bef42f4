/*
 * Runs the kernel version check as a Callable that KernelCheckSubTask.isLoaded wraps in a
 * CallableTask reporting to the subtask's callback, returning DONE once KernelLoader.checkVersion
 * returns.
 */
package com.uc.webview.export.internal.setup;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Callable;

public final class KernelLoadCall implements Callable<Object> {
    private static transient IpChange $ipChange;
    final Context context;
    final KernelSetupTask.KernelCheckSubTask subTask;

    static {
        ReportUtil.addClassCallTime(394106292);
        ReportUtil.addClassCallTime(-119797776);
    }

    KernelLoadCall(KernelSetupTask.KernelCheckSubTask kernelCheckSubTask, Context context) {
        this.subTask = kernelCheckSubTask;
        this.context = context;
    }

    @Override
    public final Object call() throws Exception {
        IpChange change = $ipChange;
        // A non-null $ipChange that supports id 152787 takes over the call; otherwise the local
        // check runs.
        if (!AndroidInstantRuntime.support(change, "152787")) {
            // An exception thrown by the check leaves call() before DONE is returned.
            KernelLoader.checkVersion(this.subTask.config, this.context, SetupParams.class.getClassLoader(), this.subTask.task.mOptions);
            return SetupResults.Result2.DONE;
        }
        return change.ipc$dispatch("152787", new Object[]{this});
    }
}
