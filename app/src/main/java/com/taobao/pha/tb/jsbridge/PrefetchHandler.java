/*
 * Starts a prefetch for a URL a page supplies: handle parses the params as a JSON object and
 * passes its "url" field to PHAPrefetchSchedulerUtil.triggerBefore. Only a parse failure reaches
 * the callback. An error while reading the URL goes to the global logger handler, if one exists.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.utils.PHAPrefetchSchedulerUtil;

public class PrefetchHandler extends AbstractJSBridgeHandler {
    public static final String TAG = "PrefetchHandler";

    @Override
    public void executeHandler(Context context, IWebView webView, String method, String params, com.taobao.pha.core.IDataCallback<String> callback) {
        handle(context, null, method, params, callback);
    }

    @Override
    public void handle(Context context, IWVWebView abstractWebview, String method, String params, com.taobao.pha.core.IDataCallback<String> callback) {
        JSONObject data = null;

        IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
        try {
            // On a parse error, the callback fails and the logger, if set, records the message
            // prefixed with TAG; data stays null, so the method returns.
            data = JSONObject.parseObject(params);
        } catch (JSONException e) {
            String error = "JSON parse error. " + e.toString();
            callback.onFail(error);
            if (null != loggerHandler) {
                loggerHandler.reportAlarmFail("PHA", "fail", "", "0", TAG + error);
            }
        }

        if (null == data) {
            return;
        }

        try {
            // A missing "url" key yields null from getString, and that null is passed to
            // triggerBefore.
            PHAPrefetchSchedulerUtil.triggerBefore(data.getString("url"));
        } catch (JSONException e) {
            if (null != loggerHandler) {
                loggerHandler.reportAlarmFail("PHA", "fail", "", "0", "PrefetchHandlerTabBar parse duration failed with: " + data.toJSONString());
            }
        }
    }
}
