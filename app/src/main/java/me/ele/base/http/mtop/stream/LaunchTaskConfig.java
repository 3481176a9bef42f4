/*
 * Builds an MtopRequest from loosely typed map values and wraps it in an MtopBusiness bound to the
 * chosen Mtop instance. It then sets the method and extra headers, registers the listener and
 * starts the request before returning the business object. Map values are read through string(),
 * so non-string entries are taken by their toString.
 */
package me.ele.base.http.mtop.stream;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.stream.IMtopStreamListener;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

/**
 * Sends a streamed mtop request described by a page's parameter map ("api", "v", "data",
 * "method", "needLogin", "ttid", "instanceid", "ext_headers") and hands its parts to the listener.
 */
public class LaunchTaskConfig {

    protected LaunchTaskConfig() {
    }

    public static MtopBusiness requestStream(Map<String, Object> params, IMtopStreamListener listener) {
        MtopRequest request = new MtopRequest();
        request.setApiName(string(params.get("api")));
        request.setVersion(params.get("v") == null ? "*" : string(params.get("v")));
        Object data = params.get("data");
        // Data may be a JSON string, which is sent as is, or any other object, which fastjson
        // serializes; when absent, an empty JSON object is sent.
        request.setData(data == null ? "{}" : data instanceof String ? (String) data : JSON.toJSONString(data));
        // The needLogin value sets needEcode, and only the text "true" in any letter case turns it
        // on, so null or anything else gives false.
        request.setNeedEcode(Boolean.parseBoolean(string(params.get("needLogin"))));
        request.setNeedSession(true);
        String instanceId = string(params.get("instanceid"));
        // A null or empty instanceid falls back to the inner instance.
        Mtop mtop = Mtop.instance(instanceId == null || instanceId.isEmpty() ? Mtop.Id.INNER : instanceId, null);
        MtopBusiness business = MtopBusiness.build(mtop, request, string(params.get("ttid")));
        // Anything other than POST, in any letter case and including no value, gives GET.
        business.reqMethod("POST".equalsIgnoreCase(string(params.get("method"))) ? MethodEnum.POST : MethodEnum.GET);
        Object headers = params.get("ext_headers");
        if (headers instanceof Map) {
            Map<String, String> headerMap = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) headers).entrySet()) {
                // String.valueOf turns a null key or value into the text "null".
                headerMap.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
            business.headers(headerMap);
        }
        business.registerListener(listener);
        business.startRequest();
        return business;
    }

    private static String string(Object value) {
        return value == null ? null : value.toString();
    }
}
