/*
 * Wraps a platform android.webkit.HttpAuthHandler as the library's HttpAuthHandler by storing it
 * in the inherited mHandler field.
 */
package com.uc.webview.export.internal.android;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.HttpAuthHandler;

final class AndroidHttpAuthHandler extends HttpAuthHandler {

    static {
        ReportUtil.addClassCallTime(-1093013469);
    }

    AndroidHttpAuthHandler(android.webkit.HttpAuthHandler handler) {
        this.mHandler = handler;
    }

}
