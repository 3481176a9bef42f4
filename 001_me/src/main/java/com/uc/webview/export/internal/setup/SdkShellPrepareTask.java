/*
 * Setup step, run as a Callable, that prepares the SDK shell through KernelLoader using the class
 * loader stored by SdkShellLoaderTask, then reports DONE.
 */
package com.uc.webview.export.internal.setup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Callable;

public final class SdkShellPrepareTask implements Callable<Object> {
    private static transient IpChange $ipChange;
    final WebViewSetup.SetupContext context;

    static {
        ReportUtil.addClassCallTime(394106303);
        ReportUtil.addClassCallTime(-119797776);
    }

    SdkShellPrepareTask(WebViewSetup.SetupContext context) {
        this.context = context;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "153103")) {
            return ipChange.ipc$dispatch("153103", new Object[]{this});
        }
        // Reads mSdkShellClassLoader at call time, so the loader step must already have run;
        // otherwise whatever the field held before is passed on.
        KernelLoader.prepareSdkShell(this.context.params, AppContextHolder.appContext, this.context.params.mSdkShellClassLoader, this.context.type);
        return SetupResults.Result2.DONE;
    }
}
