package me.ele.component.web;

import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

/**
 * Answers a web view's resource request itself, or returns null to let the view load it.
 */
public interface ResourceInterceptor {

    WebResourceResponse intercept(WebView webView, WebResourceRequest request);
}
