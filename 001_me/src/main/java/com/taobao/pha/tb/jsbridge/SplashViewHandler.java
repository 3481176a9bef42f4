/*
 * Handles the JS bridge "close" call by hiding the splash view of the container that hosts the
 * page; any other method name goes to the base class's defaultHandle.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IWebView;

public class SplashViewHandler extends AbstractJSBridgeHandler {
    @Override
    public void executeHandler(Context context, IWebView webView, String method, String params, com.taobao.pha.core.IDataCallback<String> callback) {
        handle(context, null, method, params, callback);
    }

    @Override
    public void handle(Context context, IWVWebView webView, String method, String params, com.taobao.pha.core.IDataCallback<String> callback) {
        // A switch on a null String throws NullPointerException, so callers must pass a method
        // name.
        switch (method) {
            case "close":
                close(context, callback, webView);
                break;
            default:
                defaultHandle(method, callback);
        }
    }

    private void close(Context context, com.taobao.pha.core.IDataCallback<String> callback, IWVWebView webView) {
        // Only hideSplashView is needed, so the container is held as an IPHAContainer; success
        // replies with an empty string.
        IPHAContainer phaContainer = getTabContainer(context, webView);
        if (phaContainer != null) {
            phaContainer.hideSplashView();
            callback.onSuccess("");
        } else {
            callback.onFail("cant find container!");
        }
    }
}
