/*
 * Declares one hook that receives a WebView and one of its requests and returns a
 * WebResourceResponse for it.
 */
package me.ele.component.web;

import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

/**
 * WebView内发起的请求统一处理
 */
public interface WebRequestInterceptor {

    WebResourceResponse interceptRequest(final WebView view, WebResourceRequest request);
}
