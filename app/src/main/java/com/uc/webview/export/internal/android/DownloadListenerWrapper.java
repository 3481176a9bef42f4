/*
 * Bridges the platform DownloadListener to the library's own DownloadListener. The platform calls
 * onDownloadStart, which passes all five values unchanged to the wrapped listener.
 */
package com.uc.webview.export.internal.android;

import android.webkit.DownloadListener;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class DownloadListenerWrapper implements DownloadListener {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1093013471);
        ReportUtil.addClassCallTime(-2124823223);
    }

    private com.uc.webview.export.DownloadListener listener;

    public DownloadListenerWrapper(com.uc.webview.export.DownloadListener l) {
        listener = l;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        IpChange change = $ipChange;
        // When the runtime reports that $ipChange handles id 152676, the call and its arguments go
        // there instead, and the normal body is skipped.
        if (AndroidInstantRuntime.support(change, "152676")) {
            change.ipc$dispatch("152676", new Object[]{this, url, userAgent, contentDisposition, mimetype, contentLength});
            return;
        }
        // A null listener makes the callback a no-op, so nothing is forwarded.
        if (listener != null) listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
    }
}
