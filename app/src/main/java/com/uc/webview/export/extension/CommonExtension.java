/*
 * Declares an API-annotated class that records a call time once, when the class loads, and
 * otherwise does nothing.
 */
package com.uc.webview.export.extension;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.annotations.Api;
import com.uc.webview.export.internal.interfaces.IWebView;

@Api
public class CommonExtension {
    static {
        ReportUtil.addClassCallTime(1435332658);
    }

    /**
     * The web view argument is accepted but neither stored nor used.
     */
    public CommonExtension(IWebView webView) {
    }
}
