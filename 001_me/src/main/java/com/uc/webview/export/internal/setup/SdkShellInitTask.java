/*
 * Setup step, run as a Callable, that initializes the SDK shell module named in the setup
 * parameters for the current setup type and reports DONE.
 */
package com.uc.webview.export.internal.setup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Callable;

public final class SdkShellInitTask implements Callable<Object> {
    private static transient IpChange $ipChange;
    final WebViewSetup.SetupContext context;

    static {
        ReportUtil.addClassCallTime(394106300);
        ReportUtil.addClassCallTime(-119797776);
    }

    SdkShellInitTask(WebViewSetup.SetupContext context) {
        this.context = context;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152956")) {
            return ipChange.ipc$dispatch("152956", new Object[]{this});
        }
        // Mirrors the core module step but uses the first element of the sdkShellModule pair; an
        // exception from initModule leaves call() without returning DONE.
        ModuleLoader.initModule(AppContextHolder.appContext, Integer.valueOf(this.context.type), this.context.params.sdkShellModule.first);
        return SetupResults.Result2.DONE;
    }
}
