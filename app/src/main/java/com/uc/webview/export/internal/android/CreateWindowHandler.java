/*
 * A Handler bound to the Looper it is given, holding the WebChromeClientAdapter that builds it;
 * that adapter makes it the target of the Message handed to its delegate's onCreateWindow. Its
 * handleMessage passes messages to the IpChange hook when the hook supports the key.
 */
package com.uc.webview.export.internal.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class CreateWindowHandler extends Handler {
    private static transient IpChange $ipChange;
    final WebChromeClientAdapter chromeClient;

    CreateWindowHandler(WebChromeClientAdapter chromeClient, Looper looper) {
        super(looper);
        this.chromeClient = chromeClient;
    }

    @Override
    public final void handleMessage(Message msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158418")) {
            change.ipc$dispatch("158418", new Object[]{this, msg});
        }
    }

}
