/*
 * Handler on a caller-chosen Looper that WebChromeClientWrapper.onCreateWindow uses as the target
 * of the Message it gives its delegate, whose obj is an export WebViewTransport; owner records
 * that wrapper.
 */
package com.uc.webview.export.internal.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class WindowCreateHandler extends Handler {
    private static transient IpChange $ipChange;
    final WebChromeClientWrapper owner;

    static {
        ReportUtil.addClassCallTime(-1093013462);
    }

    WindowCreateHandler(final WebChromeClientWrapper owner, final Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(final Message msg) {
        IpChange change = $ipChange;
        // Apart from the dispatch branch, handleMessage reads nothing from msg and takes no
        // action.
        if (AndroidInstantRuntime.support(change, "152738")) {
            change.ipc$dispatch("152738", new Object[]{this, msg});
        }
    }
}
