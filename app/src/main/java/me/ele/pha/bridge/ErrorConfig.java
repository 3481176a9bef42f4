package me.ele.pha.bridge;

import android.taobao.windvane.extra.uc.WVUCWebView;

/**
 * Injects the JST2 start parameters, head node and end script into PHA web views.
 */
public interface ErrorConfig {

    void injectJst2StartParams(WVUCWebView webView);

    void injectJst2HeadNode(WVUCWebView webView, String url);

    String getJst2HeadNode(String url);

    void injectJst2EndScript(WVUCWebView webView, String url);
}
