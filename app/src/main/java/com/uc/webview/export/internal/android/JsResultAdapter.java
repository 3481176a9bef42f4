/*
 * Lets an export-side JS dialog handler finish a platform JsResult: cancel and confirm each
 * forward to the wrapped platform result, unless the $ipChange hook accepts the call and handles
 * it instead.
 */
package com.uc.webview.export.internal.android;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class JsResultAdapter implements com.uc.webview.export.JsResult {
    private static transient IpChange $ipChange;
    private android.webkit.JsResult jsResult;

    /**
     * Package-private; WebChromeClientAdapter builds a new one for each alert, confirm and
     * before-unload dialog.
     */
    JsResultAdapter(android.webkit.JsResult jsResult) {
        this.jsResult = jsResult;
    }

    @Override
    public final void cancel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158283")) {
            change.ipc$dispatch("158283", new Object[]{this});
            return;
        }
        jsResult.cancel();
    }

    @Override
    public final void confirm() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158293")) {
            change.ipc$dispatch("158293", new Object[]{this});
            return;
        }
        jsResult.confirm();
    }

}
