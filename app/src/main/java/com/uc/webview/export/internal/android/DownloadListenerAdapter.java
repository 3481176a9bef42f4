/*
 * Bridges the library's own download listener to the platform android.webkit.DownloadListener so
 * the platform can report downloads to it. Each download start goes to the wrapped listener,
 * unless the static $ipChange hook claims the call first.
 */
package com.uc.webview.export.internal.android;

import android.webkit.DownloadListener;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class DownloadListenerAdapter implements DownloadListener {
    private static transient IpChange $ipChange;

    private com.uc.webview.export.DownloadListener listener;

    public DownloadListenerAdapter(com.uc.webview.export.DownloadListener downloadlistener) {
        this.listener = downloadlistener;
    }

    @Override
    public final void onDownloadStart(String s, String s1, String s2, String s3, long l) {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime.support accepts the hook for this key, the hook receives this
        // adapter followed by all five arguments, and the normal forwarding is skipped.
        if (AndroidInstantRuntime.support(change, "158444")) {
            change.ipc$dispatch("158444", new Object[]{this, s, s1, s2, s3, l});
            return;
        }
        // Reading the field once means the null check and the call use the same reference; a null
        // listener silently drops the event.
        com.uc.webview.export.DownloadListener current = listener;
        if (current != null) {
            current.onDownloadStart(s, s1, s2, s3, l);
        }
    }
}
