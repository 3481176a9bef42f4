/*
 * Declares the single factory operation that builds an IWebView from a context, an attribute set,
 * the wrapping WebView, a flag and an options array.
 */
package com.uc.webview.export.internal;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.WebView;
import com.uc.webview.export.annotations.Interface;
import com.uc.webview.export.internal.interfaces.IWebView;

@Interface
public abstract class AbstractWebViewFactory {
    static {
        ReportUtil.addClassCallTime(873785395);
    }

    /**
     * Implementations receive the outer WebView so the returned IWebView can be tied to it.
     */
    public abstract IWebView createWebView(Context context, AttributeSet attributeSet, WebView webView, boolean enabled, int[] options);
}
