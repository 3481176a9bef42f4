/*
 * Setup step, run as a Callable, that validates the configured options against the setup
 * parameters and then applies them, returning DONE when both calls finish.
 */
package com.uc.webview.export.internal.setup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Callable;

public final class OptionsApplyTask implements Callable<Object> {
    private static transient IpChange $ipChange;
    final WebViewSetup.SetupContext context;

    static {
        ReportUtil.addClassCallTime(394106299);
        ReportUtil.addClassCallTime(-119797776);
    }

    OptionsApplyTask(WebViewSetup.SetupContext context) {
        this.context = context;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "153002")) {
            return ipChange.ipc$dispatch("153002", new Object[]{this});
        }
        // The check result does not decide whether options are applied; it is passed on so
        // applyOptions receives it alongside the options.
        boolean optionsChecked = KernelLoader.checkOptions(AppContextHolder.appContext, this.context.params, this.context.config.mOptions);
        // The context flag and a literal false go through unchanged; a failure in either call ends
        // call() with that exception.
        KernelLoader.applyOptions(this.context.params, this.context.config.mOptions, optionsChecked, this.context.flag, false);
        return SetupResults.Result2.DONE;
    }
}
