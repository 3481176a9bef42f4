/*
 * Static helpers that classify a bridge call by its source or name, and build a key that tells
 * network calls apart by what they target.
 */
package com.alibaba.ariver.tools.biz;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;

public class RVToolsJsApiHelper {

    private RVToolsJsApiHelper() {
    }

    public static boolean callFromWorker(NativeCallContext context) {
        return "fromWorker".equals(context.getSource());
    }

    public static boolean isUEPEvent(NativeCallContext context) {
        return "handleUEPEvent".equals(context.getName());
    }

    public static boolean isPostMessage(NativeCallContext context) {
        return "postMessage".equals(context.getName());
    }

    public static String generateUniqueJsApiName(NativeCallContext context) {
        String jsApiName = context.getName();
        String urlOrId = parseUrlIfIsNetWorkJsApi(jsApiName, context.getParams());
        if (!TextUtils.isEmpty(urlOrId)) {
            jsApiName = jsApiName + "_" + urlOrId;
        }
        return jsApiName;
    }

    public static boolean isHttpJsApi(NativeCallContext context) {
        String jsApiName = context.getName();
        return "httpRequest".equalsIgnoreCase(jsApiName) || "request".equalsIgnoreCase(jsApiName);
    }

    /**
     * 网络类JsApi返回url、mtop的apiName或rpc的operationType，其他返回null
     */
    public static String parseUrlIfIsNetWorkJsApi(String jsApiName, JSONObject params) {

        // Name checks here ignore case, unlike the exact comparisons in callFromWorker, isUEPEvent
        // and isPostMessage. params is read only when the name is a network API, so other calls
        // may pass null.
        boolean httpJSApi = "httpRequest".equalsIgnoreCase(jsApiName) || "request".equalsIgnoreCase(jsApiName);
        boolean mtopJsApi = "sendMtop".equalsIgnoreCase(jsApiName) || "mtop".equalsIgnoreCase(jsApiName);
        boolean rpcJsApi = "rpc".equalsIgnoreCase(jsApiName);
        String urlOrId = null;
        if (httpJSApi) {
            urlOrId = params.getString("url");
        } else if (mtopJsApi) {
            urlOrId = params.getString("apiName");
        } else if (rpcJsApi) {
            urlOrId = params.getString("operationType");
        }
        return urlOrId;
    }
}
