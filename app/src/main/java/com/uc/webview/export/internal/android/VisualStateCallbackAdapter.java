/*
 * Holds a wrapper WebView and its VisualStateCallback inside Android's VisualStateCallback type,
 * so it can be passed where the platform expects one.
 */
package com.uc.webview.export.internal.android;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class VisualStateCallbackAdapter extends android.webkit.WebView.VisualStateCallback {
    private static transient IpChange $ipChange;

    final com.uc.webview.export.WebView webView;

    final com.uc.webview.export.WebView.VisualStateCallback listener;

    static {
        ReportUtil.addClassCallTime(-1093013453);
    }

    VisualStateCallbackAdapter(com.uc.webview.export.WebView webView,
                               com.uc.webview.export.WebView.VisualStateCallback listener) {
        this.webView = webView;
        this.listener = listener;
    }

    @Override
    public final void onComplete(long requestId) {
        IpChange change = $ipChange;
        // When the static $ipChange hook supports this method's key, the receiver and request id
        // are boxed into an array and handed to it.
        if (AndroidInstantRuntime.support(change, "152739")) {
            change.ipc$dispatch("152739", new Object[]{this, requestId});
        }
    }
}
