/*
 * Platform message-port callback that keeps the WebMessagePortAdapter it was built for in
 * portAdapter.
 */
package com.uc.webview.export.internal.android;

import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * @see WebMessagePort.WebMessageCallback
 */
public final class WebMessageCallbackAdapter extends WebMessagePort.WebMessageCallback {
    private static transient IpChange $ipChange;
    final WebMessagePortAdapter portAdapter;
    WebMessageCallbackAdapter(WebMessagePortAdapter portAdapter) {
        this.portAdapter = portAdapter;
    }

    @Override
    public final void onMessage(WebMessagePort port, WebMessage message) {
        IpChange change = $ipChange;
        // An incoming message reaches only this hook check; when no hook accepts it, onMessage
        // returns without using portAdapter.
        if (AndroidInstantRuntime.support(change, "158319")) {
            change.ipc$dispatch("158319", new Object[]{this, port, message});
        }
    }
}
