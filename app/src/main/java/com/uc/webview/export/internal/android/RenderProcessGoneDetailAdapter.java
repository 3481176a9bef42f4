/*
 * Wraps a platform android.webkit.RenderProcessGoneDetail as the extension RenderProcessGoneDetail
 * type and answers each query by forwarding to the wrapped object, unless the patch dispatcher
 * takes the call first. The owning WebViewClientAdapter is stored alongside it.
 */
package com.uc.webview.export.internal.android;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.extension.RenderProcessGoneDetail;

public final class RenderProcessGoneDetailAdapter extends RenderProcessGoneDetail {
    // Hot-patch dispatcher; when a patch supports a method, the call is handed to it.
    private static transient IpChange $ipChange;

    /**
     * Package-private, so only code in this package creates it; neither argument is checked, so a
     * null detail only fails when a query is made.
     */
    RenderProcessGoneDetailAdapter(WebViewClientAdapter owner, android.webkit.RenderProcessGoneDetail detail) {
        this.owner = owner;
        this.detail = detail;
    }

    @Override
    public final boolean didCrash() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158322")) {
            return (Boolean) change.ipc$dispatch("158322", new Object[]{this});
        }
        return detail.didCrash();
    }

    @Override
    public final int rendererPriorityAtExit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158350")) {
            return (Integer) change.ipc$dispatch("158350", new Object[]{this});
        }
        return detail.rendererPriorityAtExit();
    }

    final WebViewClientAdapter owner;
    final android.webkit.RenderProcessGoneDetail detail;

}
