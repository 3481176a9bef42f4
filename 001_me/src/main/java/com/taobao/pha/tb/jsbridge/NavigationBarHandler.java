/*
 * Forwards navigation bar calls from a web view to the container's navigation bar handler. handle
 * finds the container, gets its handler and dispatches by method name. "back" goes through the
 * deprecated goback helper, and "show", "hide", "setTitle" and "isHidden" pass context, web view,
 * params and callback straight through. When the container or handler is missing, or the method
 * matches none of these, the callback is not called.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IWebView;

public class NavigationBarHandler extends AbstractJSBridgeHandler {

    @Override
    public void handle(Context context, IWVWebView webView, String method, String params, com.taobao.pha.core.IDataCallback<String> callback) {
        IPHAContainer phaContainer = getTabContainer(context, webView);
        if (phaContainer != null) {
            IPHAContainer.INavigationBarHandler navigationBarHandler = phaContainer.getNavigationBarHandler();
            if (navigationBarHandler != null) {
                if ("back".equals(method)) {
                    // The else-if chain below still runs, but "back" matches none of its names, so
                    // only back is triggered.
                    goback(navigationBarHandler, params, callback);
                }
                if ("show".equals(method)) {
                    navigationBarHandler.show(context, webView, params, callback);
                } else if ("hide".equals(method)) {
                    navigationBarHandler.hide(context, webView, params, callback);
                } else if ("setTitle".equals(method)) {
                    navigationBarHandler.setTitle(context, webView, params, callback);
                } else if ("isHidden".equals(method)) {
                    navigationBarHandler.isHidden(context, webView, params, callback);
                }
            }
        }
    }

    @Override
    public void executeHandler(Context context, IWebView webView, String method, String params, com.taobao.pha.core.IDataCallback<String> callback) {
        // A null web view is passed, so the container lookup and the delegated calls receive none.
        handle(context,null,method,params,callback);
    }

    @Deprecated
    private void goback(IPHAContainer.INavigationBarHandler navigationBarHandler, String params, com.taobao.pha.core.IDataCallback<String> callback) {
        if (navigationBarHandler != null) {
            navigationBarHandler.back(callback);
        }
    }

}
