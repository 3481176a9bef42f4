/*
 * Runs the pak check as a Callable that KernelCheckSubTask.load queues when VERIFY_POLICY has bit
 * 32 set, returning DONE after KernelLoader.checkPak returns.
 */
package com.uc.webview.export.internal.setup;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Callable;

public final class PakCheckCall implements Callable<Object> {
    private static transient IpChange $ipChange;
    final Context context;
    final KernelSetupTask.KernelCheckSubTask subTask;
    /**
     * Passed to checkPak as the boxed Integer, unlike SoCheckCall, which unboxes it. load only
     * creates this call with a non-null policy.
     */
    final Integer verifyPolicy;

    static {
        ReportUtil.addClassCallTime(394106295);
        ReportUtil.addClassCallTime(-119797776);
    }

    PakCheckCall(KernelSetupTask.KernelCheckSubTask kernelCheckSubTask, Context context, Integer verifyPolicy) {
        this.subTask = kernelCheckSubTask;
        this.context = context;
        this.verifyPolicy = verifyPolicy;
    }

    @Override
    public final Object call() throws Exception {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "152930")) {
            // The class loader that loaded SetupParams is the one handed to the check.
            KernelLoader.checkPak(this.subTask.config, this.context, SetupParams.class.getClassLoader(), this.verifyPolicy);
            return SetupResults.Result2.DONE;
        }
        return change.ipc$dispatch("152930", new Object[]{this});
    }
}
