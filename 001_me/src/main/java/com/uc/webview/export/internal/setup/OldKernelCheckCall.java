/*
 * Runs the old-kernel check for a KernelCheckSubTask. KernelLoader.checkOldKernel decides whether
 * an old kernel is present, then handleOldKernel acts on that result using the same config and
 * options, and call returns DONE.
 */
package com.uc.webview.export.internal.setup;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Callable;

public final class OldKernelCheckCall implements Callable<Object> {
    private static transient IpChange $ipChange;
    final Context context;
    /**
     * True exactly when KernelCheckSubTask.isLoaded also queued the version check, that is when
     * sdk_setup was not set.
     */
    final boolean needsVersionCheck;
    final KernelSetupTask.KernelCheckSubTask subTask;

    static {
        ReportUtil.addClassCallTime(394106293);
        ReportUtil.addClassCallTime(-119797776);
    }

    OldKernelCheckCall(KernelSetupTask.KernelCheckSubTask kernelCheckSubTask, Context context, boolean needsVersionCheck) {
        this.subTask = kernelCheckSubTask;
        this.context = context;
        this.needsVersionCheck = needsVersionCheck;
    }

    @Override
    public final Object call() throws Exception {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "153038")) {
            boolean oldKernel = KernelLoader.checkOldKernel(this.context, this.subTask.config, this.subTask.task.mOptions);
            // handleOldKernel must follow checkOldKernel because it takes that check's boolean
            // result as input.
            KernelLoader.handleOldKernel(this.subTask.config, this.subTask.task.mOptions, oldKernel, this.needsVersionCheck, true);
            return SetupResults.Result2.DONE;
        }
        return change.ipc$dispatch("153038", new Object[]{this});
    }
}
