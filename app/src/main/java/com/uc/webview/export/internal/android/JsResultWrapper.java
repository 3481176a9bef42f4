/*
 * Forwards the UC JsResult answer for a JavaScript alert, confirm or beforeunload dialog to the
 * wrapped android.webkit.JsResult that WebChromeClientWrapper creates.
 */
package com.uc.webview.export.internal.android;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.JsResult;

public final class JsResultWrapper implements JsResult {
    private static transient IpChange $ipChange;
    private android.webkit.JsResult delegate;

    static {
        ReportUtil.addClassCallTime(-1093013467);
        ReportUtil.addClassCallTime(92475800);
    }

    JsResultWrapper(android.webkit.JsResult delegate) {
        this.delegate = delegate;
    }

    // implements for JsResult
    @Override
    public final void cancel() {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime.support accepts $ipChange for this key, ipc$dispatch takes
        // the call and the platform result is left untouched.
        if (AndroidInstantRuntime.support(change, "152672")) {
            change.ipc$dispatch("152672", new Object[]{this});
            return;
        }
        // cancel and confirm are the only two answers, and each goes straight to the delegate.
        delegate.cancel();
    }

    @Override
    public final void confirm() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152684")) {
            change.ipc$dispatch("152684", new Object[]{this});
            return;
        }
        delegate.confirm();
    }
}
