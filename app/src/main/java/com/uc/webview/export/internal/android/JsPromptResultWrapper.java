/*
 * Forwards the answers to a JavaScript prompt, given through the UC JsPromptResult interface, to
 * the wrapped android.webkit.JsPromptResult; WebChromeClientWrapper.onJsPrompt creates one wrapper
 * for each prompt.
 */
package com.uc.webview.export.internal.android;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.JsPromptResult;

public final class JsPromptResultWrapper implements JsPromptResult {
    private static transient IpChange $ipChange;
    /**
     * This is the platform result that every answer is sent to; it is set once in the constructor
     * and never replaced.
     */
    private android.webkit.JsPromptResult delegate;

    static {
        ReportUtil.addClassCallTime(-1093013468);
        ReportUtil.addClassCallTime(-2012384292);
    }

    JsPromptResultWrapper(android.webkit.JsPromptResult delegate) {
        this.delegate = delegate;
    }

    // implements for JsPromptResult
    @Override
    public final void cancel() {
        IpChange change = $ipChange;
        // If AndroidInstantRuntime.support accepts $ipChange for this key, ipc$dispatch handles
        // the call and the delegate is not touched.
        if (AndroidInstantRuntime.support(change, "152914")) {
            change.ipc$dispatch("152914", new Object[]{this});
            return;
        }
        delegate.cancel();
    }

    @Override
    public final void confirm() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152922")) {
            change.ipc$dispatch("152922", new Object[]{this});
            return;
        }
        delegate.confirm();
    }

    @Override
    public final void confirm(String result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152926")) {
            change.ipc$dispatch("152926", new Object[]{this, result});
            return;
        }
        // The text passed here becomes the value that the page's prompt call returns; confirm()
        // above sends no text.
        delegate.confirm(result);
    }
}
