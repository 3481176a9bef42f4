/*
 * Setup step, run as a Callable, that initializes the core implementation module named in the
 * setup parameters for the current setup type and reports DONE.
 */
package com.uc.webview.export.internal.setup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Callable;

public final class CoreImplInitTask implements Callable<Object> {
    private static transient IpChange $ipChange;
    final WebViewSetup.SetupContext context;

    static {
        ReportUtil.addClassCallTime(394106298);
        ReportUtil.addClassCallTime(-119797776);
    }

    CoreImplInitTask(WebViewSetup.SetupContext context) {
        this.context = context;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152904")) {
            return ipChange.ipc$dispatch("152904", new Object[]{this});
        }
        // Uses the first element of the coreImplModule pair and the context's type, boxed; any
        // exception from initModule propagates out of call() and DONE is not returned.
        ModuleLoader.initModule(AppContextHolder.appContext, Integer.valueOf(this.context.type), this.context.params.coreImplModule.first);
        return SetupResults.Result2.DONE;
    }
}
