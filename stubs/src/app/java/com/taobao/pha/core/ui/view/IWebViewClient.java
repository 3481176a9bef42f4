// Stand-in for the PHA container's web view client (com.taobao.pha.core.ui.view.IWebViewClient).
package com.taobao.pha.core.ui.view;

import android.graphics.Bitmap;
import android.view.KeyEvent;

/** Told of a PHA web view's page loads and requests, and may answer them. */
public interface IWebViewClient {
    boolean shouldOverrideUrlLoading(IWebView webView, String url);

    void onPageStarted(IWebView webView, String url, Bitmap favicon);

    void onPageFinished(IWebView webView, String url);

    void onLoadResource(IWebView webView, String url);

    IWebResourceResponse shouldInterceptRequest(IWebView webView, IWebResourceRequest request);

    void onReceivedHttpError(IWebView webView, IWebResourceRequest request, IWebResourceResponse errorResponse);

    void onReceivedSslError(IWebView webView);

    boolean shouldOverrideKeyEvent(IWebView webView, KeyEvent event);

    void onWebViewEvent(IWebView webView, int event, Object data);
}
