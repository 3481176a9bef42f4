/*
 * Exposes an android.webkit.SslErrorHandler as the UC SslErrorHandler type by storing it in the
 * inherited mHandler field; every method it has comes from the superclass.
 */
package com.uc.webview.export.internal.android;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.annotations.Interface;

@Interface
final class SslErrorHandlerWrapper extends SslErrorHandler {
    static {
        ReportUtil.addClassCallTime(-1093013465);
    }

    SslErrorHandlerWrapper(final android.webkit.SslErrorHandler mHandler) {
        super();
        this.mHandler = mHandler;
    }
}
