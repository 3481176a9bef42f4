/*
 * Wraps a platform android.webkit.JsPromptResult behind the library's JsPromptResult interface so
 * callers answer a JavaScript prompt without touching platform types. Unless the $ipChange hook
 * takes the call, cancel and both confirm forms go straight to the wrapped result.
 */
package com.uc.webview.export.internal.android;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.JsPromptResult;

public final class JsPromptResultAdapter implements JsPromptResult {
    private static transient IpChange $ipChange;

    private android.webkit.JsPromptResult jsPromptResult;

    /**
     * Package-private, so only code in this package creates adapters. The argument is not checked,
     * so a null result fails on the first call.
     */
    JsPromptResultAdapter(android.webkit.JsPromptResult jsPromptResult1) {
        jsPromptResult = jsPromptResult1;
    }

    @Override
    public final void cancel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158321")) {
            change.ipc$dispatch("158321", new Object[]{this});
            return;
        }
        jsPromptResult.cancel();
    }

    @Override
    public final void confirm() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158334")) {
            change.ipc$dispatch("158334", new Object[]{this});
            return;
        }
        jsPromptResult.confirm();
    }

    @Override
    public final void confirm(String s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158344")) {
            change.ipc$dispatch("158344", new Object[]{this, s});
            return;
        }
        // Unlike the no-argument confirm, this passes the string back to the page as the prompt's
        // value.
        jsPromptResult.confirm(s);
    }
}
