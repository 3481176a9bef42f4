/*
 * Bridge handler, marked deprecated, that forwards a page's "pageRenderFinished" signal to its tab
 * container and reports success. Any other method, or a missing container, reports "Invalid
 * method.".
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.tabcontainer.ITabContainer;

@Deprecated
public class MonitorHandler extends AbstractJSBridgeHandler {

    @Override
    public void handle(Context context, IWVWebView webView, String method, String params, com.taobao.pha.core.IDataCallback<String> callback) {
        ITabContainer tabContainer = getTabContainer(context, webView);

        if (tabContainer != null && "pageRenderFinished".equals(method)) {
            tabContainer.onPageRenderFinished();
            callback.onSuccess("");
        } else {
            callback.onFail("Invalid method.");
        }
    }

    @Override
    public void executeHandler(Context context, IWebView webView, String method, String params, com.taobao.pha.core.IDataCallback<String> callback) {
        // A null web view is passed, so the container is looked up from the context alone.
        handle(context,null,method,params,callback);
    }
}
