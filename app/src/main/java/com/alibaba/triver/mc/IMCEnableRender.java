/*
 * Lets callers get an implementer's WebView through one accessor method.
 */
package com.alibaba.triver.mc;

import com.uc.webview.export.WebView;

public interface IMCEnableRender {
    WebView getMCWebView();
}
