/*
 * Platform WebMessagePort.WebMessageCallback that a WebMessagePortAdapter installs on the platform
 * port it wraps, and it keeps that adapter as owner. onMessage passes itself, the port and the
 * message to a replacement registered in $ipChange when one supports its key.
 */
package com.uc.webview.export.internal.android;

import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class PortMessageCallback extends WebMessagePort.WebMessageCallback {
    private static transient IpChange $ipChange;

    final WebMessagePortAdapter owner;

    static {
        ReportUtil.addClassCallTime(-1093013457);
    }

    PortMessageCallback(WebMessagePortAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onMessage(WebMessagePort port, WebMessage message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152675")) {
            change.ipc$dispatch("152675", new Object[]{this, port, message});
        }
    }
}
