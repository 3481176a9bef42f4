/*
 * Setup step, run as a Callable, that builds a UCLoader from the SDK shell module pair and the
 * soDirPath setting, and stores it in the setup parameters for the prepare and release steps to
 * read.
 */
package com.uc.webview.export.internal.setup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.cyclone.UCLoader;

import java.util.concurrent.Callable;

public final class SdkShellLoaderTask implements Callable<Object> {
    private static transient IpChange $ipChange;
    final WebViewSetup.SetupContext context;

    static {
        ReportUtil.addClassCallTime(394106301);
        ReportUtil.addClassCallTime(-119797776);
    }

    SdkShellLoaderTask(WebViewSetup.SetupContext context) {
        this.context = context;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "153065")) {
            return ipChange.ipc$dispatch("153065", new Object[]{this});
        }
        // WebViewSetup's own class loader is passed as the last argument.
        UCLoader loader = new UCLoader(this.context.params.sdkShellModule.first, this.context.params.sdkShellModule.second, this.context.params.soDirPath, WebViewSetup.class.getClassLoader());
        // Must run before SdkShellPrepareTask and SdkShellReleaseTask, which read this field.
        this.context.params.mSdkShellClassLoader = loader;
        return SetupResults.Result2.DONE;
    }
}
