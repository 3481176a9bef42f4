/*
 * Stand-in for the maker's network client SDK's MtopJSBridge: sends a request described by a page's parameter map ("api", "v", "data", "method", "dataType", "needLogin", "timeout", "ext_headers", "ext_querys", "ttid", "instanceid", "pageUrl") and tells the listener as MtopBusiness does.
 */
package com.taobao.tao.remotebusiness.js;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;
import org.json.JSONObject;

public final class MtopJSBridge {

    private MtopJSBridge() {
    }

    public static void sendMtopRequest(Map<String, Object> params, IRemoteBaseListener listener) {
        MtopRequest request = new MtopRequest();
        request.setApiName(string(params.get("api")));
        request.setVersion(params.get("v") == null ? "*" : string(params.get("v")));
        request.setData(toJson(params.get("data")).toString());
        request.setNeedEcode(Boolean.parseBoolean(string(params.get("needLogin"))));
        request.setNeedSession(true);
        String instanceId = string(params.get("instanceid"));
        Mtop mtop = Mtop.instance(instanceId == null || instanceId.isEmpty() ? Mtop.Id.INNER : instanceId, null);
        MtopBusiness business = MtopBusiness.build(mtop, request, string(params.get("ttid")));
        business.reqMethod("POST".equalsIgnoreCase(string(params.get("method"))) ? MethodEnum.POST : MethodEnum.GET);
        if ("originaljson".equalsIgnoreCase(string(params.get("dataType")))) {
            business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        }
        String timeout = string(params.get("timeout"));
        if (timeout != null && timeout.matches("\\d+")) {
            business.setSocketTimeoutMilliSecond(Integer.parseInt(timeout));
        }
        String pageUrl = string(params.get("pageUrl"));
        if (pageUrl != null) {
            business.setPageUrl(pageUrl);
        }
        JSONObject headers = toJson(params.get("ext_headers"));
        Map<String, String> headerMap = new HashMap<>();
        for (Iterator<String> it = headers.keys(); it.hasNext(); ) {
            String key = it.next();
            headerMap.put(key, headers.optString(key));
        }
        business.headers(headerMap);
        JSONObject querys = toJson(params.get("ext_querys"));
        for (Iterator<String> it = querys.keys(); it.hasNext(); ) {
            String key = it.next();
            business.addHttpQueryParameter(key, querys.optString(key));
        }
        Object pageTag = params.get("__FULL_TRACING_PAGE_TAG__");
        if (pageTag != null) {
            business.addBizContext("__FULL_TRACING_PAGE_TAG__", pageTag);
        }
        business.registerListener(listener);
        business.startRequest();
    }

    private static String string(Object value) {
        return value == null ? null : value.toString();
    }

    /** A map, an org.json object or JSON text as an org.json object; anything else as an empty one. */
    private static JSONObject toJson(Object value) {
        try {
            if (value instanceof JSONObject) {
                return (JSONObject) value;
            }
            if (value instanceof Map) {
                return new JSONObject(ReflectUtil.convertMapToDataStr((Map<String, ?>) value));
            }
            if (value != null && !value.toString().trim().isEmpty()) {
                return new JSONObject(value.toString());
            }
        } catch (Exception ignored) {
            // not JSON: sent as no data
        }
        return new JSONObject();
    }
}
