/*
 * Adapts the platform's render-process-gone detail to the UC extension type by holding the
 * platform object and forwarding both queries to it. Each query first checks the hot-patch hook
 * and returns its dispatched result when a patch is installed.
 */
package com.uc.webview.export.internal.android;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.extension.RenderProcessGoneDetail;

public final class RenderProcessGoneDetailWrapper extends RenderProcessGoneDetail {
    private static transient IpChange $ipChange;
    final WebViewClientAdapter owner;
    /**
     * Every unpatched query is forwarded here, so a null detail makes those calls throw
     * NullPointerException.
     */
    final android.webkit.RenderProcessGoneDetail platformDetail;

    static {
        ReportUtil.addClassCallTime(-1093013451);
    }

    RenderProcessGoneDetailWrapper(WebViewClientAdapter owner, android.webkit.RenderProcessGoneDetail detail) {
        this.owner = owner;
        this.platformDetail = detail;
    }

    @Override
    public final boolean didCrash() {
        // Hot-patch hook: a patched implementation takes over when installed
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152702")) {
            return (Boolean) change.ipc$dispatch("152702", new Object[]{this});
        }
        return platformDetail.didCrash();
    }

    @Override
    public final int rendererPriorityAtExit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152707")) {
            // The dispatched Object is cast to Integer and unboxed, so a patch must return a
            // non-null Integer.
            return (Integer) change.ipc$dispatch("152707", new Object[]{this});
        }
        // Only reached when no patch supports this method id.
        return platformDetail.rendererPriorityAtExit();
    }
}
