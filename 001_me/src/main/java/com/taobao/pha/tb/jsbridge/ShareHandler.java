/*
 * Lets a web page store share data on the tab container that hosts it, through a JS bridge call.
 * Both entry points end in handle. handle parses the params as a JSON object, dispatches only the
 * "setShareAppMessage" method, and reports each outcome through the callback.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.tabcontainer.AbstractTabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainer;

public class ShareHandler extends AbstractJSBridgeHandler {

    /**
     * Forwards to handle with no WindVane web view, so the container lookup gets only the context
     * and a null view.
     */
    @Override
    public void executeHandler(Context context, IWebView webView, String method, String params, com.taobao.pha.core.IDataCallback<String> callback) {
        handle(context, null, method, params, callback);
    }

    @Override
    public void handle(Context context, IWVWebView abstractWebview, String method, String params, com.taobao.pha.core.IDataCallback<String> callback) {
        JSONObject data = null;
        // A parse error fails the callback here and leaves data null, so the null check below
        // returns without sending a second reply.
        try {
            data = JSONObject.parseObject(params);
        } catch (JSONException e) {
            callback.onFail("JSON parse error. " + e.toString());
        }

        if (data == null) {
            return;
        }

        // Any other method name, including null, fails with a message naming it.
        if ("setShareAppMessage".equals(method)) {
            setShareAppMessage(context, data, callback, abstractWebview);
        } else {
            callback.onFail("method: " + method + " not exists");
        }
    }

    private void setShareAppMessage(Context context, @NonNull JSONObject data, com.taobao.pha.core.IDataCallback<String> callback, IWVWebView abstractWebview) {
        ITabContainer container = getTabContainer(context, abstractWebview);
        // The instanceof test also rejects a null container, which fails with "Can't find
        // container."; on success the reply payload is null.
        if (container instanceof AbstractTabContainer) {
            ((AbstractTabContainer) container).setShareMessage(data);
            callback.onSuccess(null);
        } else {
            callback.onFail("Can't find container.");
        }
    }
}
