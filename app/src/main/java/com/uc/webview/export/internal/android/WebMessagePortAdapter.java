/*
 * Presents an android.webkit.WebMessagePort through the export WebMessagePort API at API level 23.
 * close goes straight to the wrapped port. Both setWebMessageCallback overloads end in the
 * two-argument form, which installs a new PortMessageCallback bound to this adapter on the
 * platform port. Each method first offers the call to a replacement registered in $ipChange under
 * its own key and returns early when that replacement handles it.
 */
package com.uc.webview.export.internal.android;

import android.annotation.TargetApi;
import android.os.Handler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.WebMessage;
import com.uc.webview.export.WebMessagePort;

@TargetApi(23)
public final class WebMessagePortAdapter extends WebMessagePort{
    private static transient IpChange $ipChange;

    android.webkit.WebMessagePort port;

    static {
        ReportUtil.addClassCallTime(-1093013458);
    }

    WebMessagePortAdapter(android.webkit.WebMessagePort port) {

        this.port = port;
    }

    @Override
    public final void close() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152715")) {
            change.ipc$dispatch("152715", new Object[]{this});
            return;
        }

        port.close();
    }

    @Override
    public final void setWebMessageCallback(WebMessageCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152731")) {
            change.ipc$dispatch("152731", new Object[]{this, callback});
            return;
        }

        // Delegates with a null Handler, so the one-argument overload follows the same path as the
        // two-argument one.
        setWebMessageCallback(callback, null);
    }

    @Override
    public final void setWebMessageCallback(WebMessageCallback callback,
                                            Handler handler) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152745")) {
            change.ipc$dispatch("152745", new Object[]{this, callback, handler});
            return;
        }

        // Each call builds a fresh PortMessageCallback that points back at this adapter and hands
        // it to the platform port.
        port.setWebMessageCallback(new PortMessageCallback(this));
    }

    @Override
    public final void postMessage(WebMessage message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152726")) {
            change.ipc$dispatch("152726", new Object[]{this, message});
        }
    }
}
