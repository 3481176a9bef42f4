/*
 * Presents a platform android.webkit.WebMessagePort through the exported WebMessagePort API. Each
 * method first hands the call to the static $ipChange hook when AndroidInstantRuntime reports
 * support for its key, and otherwise runs its own body. close delegates to the port. The
 * one-argument setWebMessageCallback delegates to the two-argument form with a null handler, and
 * that form registers an anonymous platform callback on the port.
 */
package com.uc.webview.internal.android;

import android.annotation.TargetApi;
import android.os.Handler;
import android.webkit.WebMessage;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebMessagePort;

@TargetApi(23)
public final class WebMessagePortAdapter extends WebMessagePort {
    private static transient IpChange $ipChange;

    /**
     * Package-private and non-final, so code in this package can read or replace the wrapped port;
     * it is dereferenced without a null check.
     */
    android.webkit.WebMessagePort port;

    WebMessagePortAdapter(android.webkit.WebMessagePort port2) {
        this.port = port2;
    }

    @Override // com.uc.webview.export.WebMessagePort
    public final void close() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "236057")) {
            $ipChange2.ipc$dispatch("236057", new Object[]{this});
            // The explicit return keeps a hooked call from also closing the port.
            return;
        }
        this.port.close();
    }

    @Override // com.uc.webview.export.WebMessagePort
    public final void setWebMessageCallback(WebMessagePort.WebMessageCallback webMessageCallback) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "236077")) {
            $ipChange2.ipc$dispatch("236077", new Object[]{this, webMessageCallback});
            return;
        }
        // Passes a null Handler, so both overloads end in the same registration below.
        setWebMessageCallback(webMessageCallback, null);
    }

    @Override // com.uc.webview.export.WebMessagePort
    public final void setWebMessageCallback(WebMessagePort.WebMessageCallback webMessageCallback, Handler handler) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "236081")) {
            $ipChange2.ipc$dispatch("236081", new Object[]{this, webMessageCallback, handler});
            return;
        }
        // Each call registers a new anonymous callback object on the platform port.
        this.port.setWebMessageCallback(new android.webkit.WebMessagePort.WebMessageCallback() {
            private static transient IpChange $ipChange;

            // Incoming messages are not passed on to the given callback.
            @Override // android.webkit.WebMessagePort.WebMessageCallback
            public final void onMessage(android.webkit.WebMessagePort webMessagePort, WebMessage webMessage) {
                IpChange $ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support($ipChange2, "236020")) {
                    $ipChange2.ipc$dispatch("236020", new Object[]{this, webMessagePort, webMessage});
                }
            }
        });
    }

    // Posting is not forwarded to the underlying port.
    @Override // com.uc.webview.export.WebMessagePort
    public final void postMessage(com.uc.webview.export.WebMessage webMessage) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "236069")) {
            $ipChange2.ipc$dispatch("236069", new Object[]{this, webMessage});
        }
    }
}
