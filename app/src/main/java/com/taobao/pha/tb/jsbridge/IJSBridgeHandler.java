/*
 * Contract for a JS bridge handler. It receives the calling context, web view, method name and raw
 * params string, and reports its outcome through the string callback.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.pha.core.IDataCallback;

public interface IJSBridgeHandler {
    void handle(Context context, IWVWebView webView, String method, String params, IDataCallback<String>callback);
}
