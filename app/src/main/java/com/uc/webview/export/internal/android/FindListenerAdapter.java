/*
 * Bridges Android's WebView.FindListener to the wrapper WebView's FindListener type: the platform
 * calls onFindResultReceived, and the adapter passes the same three values unchanged to the stored
 * listener. Before forwarding, the method checks the static $ipChange hook, which can take over
 * the call.
 */
package com.uc.webview.export.internal.android;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class FindListenerAdapter implements android.webkit.WebView.FindListener {
    private static transient IpChange $ipChange;

    final com.uc.webview.export.WebView webView;

    final com.uc.webview.export.WebView.FindListener listener;

    static {
        ReportUtil.addClassCallTime(-1093013454);
        ReportUtil.addClassCallTime(-716983867);
    }

    FindListenerAdapter(com.uc.webview.export.WebView webView, com.uc.webview.export.WebView.FindListener listener) {

        this.webView = webView;
        this.listener = listener;
    }

    @Override
    public final void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        IpChange change = $ipChange;
        // When the hook supports this method's key, the receiver and arguments are boxed into one
        // array and handed to it, and the return skips the normal forwarding.
        if (AndroidInstantRuntime.support(change, "152662")) {
            change.ipc$dispatch("152662", new Object[]{this, activeMatchOrdinal, numberOfMatches, isDoneCounting});
            return;
        }

        listener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
    }

}
