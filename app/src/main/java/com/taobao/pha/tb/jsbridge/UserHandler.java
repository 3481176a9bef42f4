/*
 * Implements the bridge handler contract with an empty handle method that ignores every argument
 * and invokes no callback.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.pha.core.IDataCallback;

public class UserHandler implements IJSBridgeHandler {

    @Override
    public void handle(Context context, IWVWebView webView, String method, String params, IDataCallback<String> callback) {
    }
}
