/*
 * Setup step, run as a Callable, that releases the SDK shell through KernelLoader, passing the
 * setup parameters, app context, stored shell class loader and setup type, then reports DONE.
 */
package com.uc.webview.export.internal.setup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Callable;

public final class SdkShellReleaseTask implements Callable<Object> {
    private static transient IpChange $ipChange;
    final WebViewSetup.SetupContext context;

    static {
        ReportUtil.addClassCallTime(394106304);
        ReportUtil.addClassCallTime(-119797776);
    }

    SdkShellReleaseTask(WebViewSetup.SetupContext context) {
        this.context = context;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152929")) {
            return ipChange.ipc$dispatch("152929", new Object[]{this});
        }
        // Uses the same class loader field the prepare step used, as set by SdkShellLoaderTask; an
        // exception here propagates out of call().
        KernelLoader.releaseSdkShell(this.context.params, AppContextHolder.appContext, this.context.params.mSdkShellClassLoader, this.context.type);
        return SetupResults.Result2.DONE;
    }
}
