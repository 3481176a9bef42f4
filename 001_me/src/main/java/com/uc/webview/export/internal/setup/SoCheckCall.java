/*
 * Runs the so check as a Callable that KernelCheckSubTask.load queues when VERIFY_POLICY has bit 8
 * set, returning DONE after KernelLoader.checkSo returns, while any exception leaves call early.
 */
package com.uc.webview.export.internal.setup;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Callable;

public final class SoCheckCall implements Callable<Object> {
    private static transient IpChange $ipChange;
    final Context context;
    final KernelSetupTask.KernelCheckSubTask subTask;
    /**
     * Never null when built by load, which tests the policy before constructing this; a null here
     * would make intValue() throw a NullPointerException.
     */
    final Integer verifyPolicy;

    static {
        ReportUtil.addClassCallTime(394106294);
        ReportUtil.addClassCallTime(-119797776);
    }

    SoCheckCall(KernelSetupTask.KernelCheckSubTask kernelCheckSubTask, Context context, Integer verifyPolicy) {
        this.subTask = kernelCheckSubTask;
        this.context = context;
        this.verifyPolicy = verifyPolicy;
    }

    @Override
    public final Object call() throws Exception {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "153012")) {
            KernelLoader.checkSo(this.subTask.config, this.context, SetupParams.class.getClassLoader(), this.verifyPolicy.intValue());
            return SetupResults.Result2.DONE;
        }
        return change.ipc$dispatch("153012", new Object[]{this});
    }
}
