/*
 * Lets Weex JavaScript pages make network API calls through the live SDK's network adapter and get
 * the outcome back as JSON. Both entry points turn the page's parameters into a NetRequest with
 * the shared buildNetRequest helpers, pass it to TLiveAdapter's network adapter, and convert the
 * NetResponse in the listener back into a JSONObject for the JS callbacks. send takes a JSON
 * string and reports success and failure through one callback, tagged "WX_SUCCESS" or "WX_FAILED".
 * request takes a parsed object and splits results between a success callback and an error
 * callback. No state is kept between calls.
 */
package me.ele.live.weex.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetRequest;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Weex module exposed to JavaScript; each call builds its own request and listener, so concurrent
 * calls do not interfere.
 */
public class TLiveWXMtopModule extends WXModule implements Destroyable {
    private static final String TAG = "WXMtopModule";


    //send
    @JSMethod
    public void send(String params, final JSCallback callback) {
        // A null result covers an empty string, input that does not parse to an object, and any
        // failure while reading fields; in each case the callback is never invoked and the JS side
        // gets no reply.
        final NetRequest sendBuilder = buildNetRequest(params);
        if (null == sendBuilder) {
            TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, " network request is null");
            return;
        }
        // The listener captures the callback, so all three outcomes below reply through it.
        TLiveAdapter.getInstance().getNetworkAdapter().request(sendBuilder, new INetworkListener() {
            @Override
            public void onSuccess(int requestType, NetResponse netResponse, NetBaseOutDo outDoNetBase, Object mtopBusiness) {
                // A null response returns without invoking the callback, so the page waits with no
                // answer.
                if (null == netResponse) {
                    TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, " response is null");
                    return;
                }
                try {
                    JSONObject rst = new JSONObject();
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("v", netResponse.getV());
                    dataJson.put("api", netResponse.getApi());
                    dataJson.put("code", netResponse.getResponseCode());

                    // "ret" is a one-element list holding the code and message joined by "::", for
                    // example ["SUCCESS::ok"].
                    List<String> arrayRet = Arrays.asList(new String[]{netResponse.getRetCode() + "::" + netResponse.getRetMsg()});
                    dataJson.put("ret", arrayRet);
                    if (netResponse.getDataJsonObject() != null) {
                        if (netResponse.getDataJsonObject() != null) {
                            dataJson.put("data", JSON.parseObject(netResponse.getDataJsonObject().toString()));
                        }
                    }
                    // The response fields sit one level down under "data", so the payload itself
                    // ends up at rst.data.data.
                    rst.put("data", dataJson);
                    // The API-level success flag, not the transport outcome, decides the result
                    // tag; "ret" is also repeated at the top level as a plain string.
                    if (netResponse.isApiSuccess()) {
                        rst.put("result", "WX_SUCCESS");
                        rst.put("ret", netResponse.getRetCode() +"::"+ netResponse.getRetMsg());
                    } else {
                        rst.put("ret", netResponse.getRetCode() +"::"+ netResponse.getRetMsg());
                        rst.put("result", "WX_FAILED");
                    }
                    TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "result = " + JSON.toJSONString(rst));
                    if (callback != null) {
                        callback.invoke(rst);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int requestType, NetResponse response, Object mtopBusiness) {
                // The error and system-error paths both reply with "result" set to "WX_FAILED", so
                // the page can test one field for failure.
                if (null == response) {
                    TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, " response is null");
                    return;
                }
                JSONObject rst = new JSONObject();
                JSONObject dataJson = new JSONObject();
                dataJson.put("v", response.getV());
                dataJson.put("api", response.getApi());
                dataJson.put("code", response.getResponseCode());
                List<String> arrayRet = Arrays.asList(new String[]{response.getRetCode() + "::" + response.getRetMsg()});
                dataJson.put("ret", arrayRet);
                rst.put("result", "WX_FAILED");
                if (callback != null) {
                    callback.invoke(rst);
                }
                TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "result = " + JSON.toJSONString(rst));
            }

            @Override
            public void onSystemError(int requestType, NetResponse response, Object mtopBusiness) {
                // On a system error the reply carries only the "WX_FAILED" tag, with no api,
                // version or return code.
                if (null == response) {
                    TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, " response is null");
                    return;
                }
                JSONObject rst = new JSONObject();
                rst.put("result", "WX_FAILED");
                if (callback != null) {
                    callback.invoke(rst);
                }

            }
        });
    }

    /**
     * Returns null for an empty string or when parsing gives no object; otherwise the object
     * overload does the field mapping.
     */
    private NetRequest buildNetRequest(String json) {
        if (!TextUtils.isEmpty(json)) {
            JSONObject ob = JSON.parseObject(json);
            if (null != ob) {
                return buildNetRequest(ob);
            }
        }
        return null;
    }

    /**
     * Maps the page's keys onto a NetRequest. Several settings accept alternative key names, and
     * the first key present wins. Any exception thrown while reading a field discards the whole
     * request and returns null.
     */
    private NetRequest buildNetRequest(JSONObject ob) {
        NetRequest nb = new NetRequest();
        try {
            nb.setApiName(ob.getString("api"));
            // Without "v" the version defaults to "*".
            nb.setVersion(ob.containsKey("v") ? ob.getString("v") : "*");
            String type = ob.getString("type");
            // An explicit "type" of GET or POST, in any letter case, beats a boolean "post". For
            // example, {"type":"get","post":true} gives a GET, while {"post":true} with no type
            // gives a POST. Anything else falls back to GET.
            if ("GET".equalsIgnoreCase(type) || "POST".equalsIgnoreCase(type)) {
                nb.setPost("POST".equalsIgnoreCase(type));
            } else if (ob.get("post") instanceof Boolean) {
                nb.setPost((Boolean) ob.get("post"));
            } else {
                nb.setPost(false);
            }
            // The data type defaults to "originaljson" when the key is absent.
            nb.setDataType(ob.containsKey("dataType") ? ob.getString("dataType") : "originaljson");
            // The order of precedence is needLogin, then loginRequest, then ecode. A numeric ecode
            // counts as true when it is non-zero, so {"ecode":1} sets the flag and {"ecode":0}
            // clears it.
            if (ob.containsKey("needLogin")) {
                nb.setNeedEcode(ob.getBoolean("needLogin"));
            } else if (ob.containsKey("loginRequest")) {
                nb.setNeedEcode(ob.getBoolean("loginRequest"));
            } else if (ob.containsKey("ecode")) {
                nb.setNeedEcode(ob.getInteger("ecode") != 0);
            } else {
                nb.setNeedEcode(false);
            }
            // "secType" takes precedence over "isSec"; when neither key is present, the wua flag
            // stays false.
            boolean isSec = false;
            if (ob.containsKey("secType")) {
                isSec = ob.getBoolean("secType");
            } else {
                if (ob.containsKey("isSec")) {
                    isSec = ob.getBoolean("isSec");
                }
            }

            nb.setUseWua(isSec);
            if (ob.containsKey("ttid")) {
                nb.setTtid(ob.getString("ttid"));
            }
            // The timeout defaults to 500; a non-numeric "timeout" makes getInteger throw, which
            // returns null from the catch below.
            if (ob.containsKey("timeout")) {
                nb.setTimer(ob.getInteger("timeout").intValue());
            } else {
                nb.setTimer(500L);
            }
            // Without "sessionOption" the request uses "AutoLoginAndManualLogin".
            if (ob.containsKey("sessionOption")) {
                nb.setSessionOption(ob.getString("sessionOption"));
            } else {
                nb.setSessionOption("AutoLoginAndManualLogin");
            }
            // "data" is preferred over "param"; a "param" object is read only when "data" is
            // missing or not an object.
            JSONObject dataParam = null;
            if (ob.getJSONObject("data") != null) {
                dataParam = ob.getJSONObject("data");
            } else {
                dataParam = ob.getJSONObject("param");
            }
            if (dataParam != null) {
                Set<String> keys = dataParam.keySet();
                Map<String, String> dp = new HashMap<>();
                if (keys != null) {
                    // Every value is flattened to a string, so {"id":5,"tags":[1]} becomes id="5"
                    // and tags="[1]".
                    for (String key : keys) {
                        dp.put(key, dataParam.getString(key));
                    }
                }
                nb.setDataParams(dp);
            }
            // The body string is serialized from the flattened map, so nested values reach the
            // server as strings rather than as objects.
            try {
                if(nb.dataParams != null){
                    nb.setData(JSON.toJSONString(nb.dataParams));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // "ext_headers" is flattened the same way, and its values become request headers.
            JSONObject extHeaderData = ob.getJSONObject("ext_headers");
            if (extHeaderData != null) {
                Set<String> keys = extHeaderData.keySet();
                Map<String, String> headers = new HashMap<>();
                if (keys != null) {
                    for (String key : keys) {
                        headers.put(key, extHeaderData.getString(key));
                    }
                }
                nb.setRequestHeaders(headers);
            }
        } catch (Exception e) {
            return null;
        }
        return nb;
    }

    /**
     * Unlike send, this takes an already parsed object, puts the response fields at the top level
     * of the reply, and routes by outcome. API success goes to callback; an API failure, transport
     * error or system error goes to errorCallback with "result" set to the return code.
     */
    @JSMethod
    /**
     * @param: {"api":"", "v":"", "data":{}, "type":"GET|POST", "dataType"}
     */
    public void request(final JSONObject params, final JSCallback callback, final JSCallback errorCallback) {
        NetRequest sendBuilder = buildNetRequest(params);
        // buildNetRequest returns null here when any field fails to parse, and that null is handed
        // to the adapter as is.
        TLiveAdapter.getInstance().getNetworkAdapter().request(sendBuilder, new INetworkListener() {
            @Override
            public void onSuccess(int requestType, NetResponse netResponse, NetBaseOutDo outDoNetBase, Object mtopBusiness) {
                if (null == netResponse) {
                    TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, " response is null");
                    return;
                }
                try {
                    JSONObject rst = new JSONObject();
                    // Reply shape: {"v","api","ret":["code::msg"],"data"}. The same shape is used
                    // on every path of this method.
                    rst.put("v", netResponse.getV());
                    rst.put("api", netResponse.getApi());
                    List<String> arrayRet = Arrays.asList(new String[]{netResponse.getRetCode() + "::" + netResponse.getRetMsg()});
                    rst.put("ret", arrayRet);
                    if (netResponse.getDataJsonObject() != null) {
                        rst.put("data", JSON.parseObject(netResponse.getDataJsonObject().toString()));
                    }
                    TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "result = " + JSON.toJSONString(rst));

                    if(netResponse.isApiSuccess()){
                        if (callback != null) {
                            callback.invoke(rst);
                        }
                    } else {
                        // When errorCallback is null, a failed API call is logged above but not
                        // reported to the page.
                        if(errorCallback != null){
                            rst.put("result",netResponse.getRetCode());
                            errorCallback.invoke(rst);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int requestType, NetResponse response, Object mtopBusiness) {
                // A null response ends the call silently; neither callback fires.
                if (null == response) {
                    TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, " response is null");
                    return;
                }
                JSONObject rst = new JSONObject();
                rst.put("v", response.getV());
                rst.put("api", response.getApi());
                List<String> arrayRet = Arrays.asList(new String[]{response.getRetCode() + "::" + response.getRetMsg()});
                rst.put("ret", arrayRet);
                if (response.getDataJsonObject() != null) {
                    rst.put("data", JSON.parseObject(response.getDataJsonObject().toString()));
                }
                if (errorCallback != null) {
                    // "result" is added only when there is an error callback to receive it.
                    rst.put("result", response.getRetCode());
                    errorCallback.invoke(rst);
                }

            }

            @Override
            public void onSystemError(int requestType, NetResponse response, Object mtopBusiness) {
                // System errors build the same reply as onError, so the page cannot tell the two
                // cases apart by shape.
                if (null == response) {
                    TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, " response is null");
                    return;
                }
                JSONObject rst = new JSONObject();
                rst.put("v", response.getV());
                rst.put("api", response.getApi());
                List<String> arrayRet = Arrays.asList(new String[]{response.getRetCode() + "::" + response.getRetMsg()});
                rst.put("ret", arrayRet);
                if (response.getDataJsonObject() != null) {
                    rst.put("data", JSON.parseObject(response.getDataJsonObject().toString()));
                }
                if (errorCallback != null) {
                    rst.put("result", response.getRetCode());
                    errorCallback.invoke(rst);
                }
            }
        });
    }

    /**
     * The module holds no per-call state, so there is nothing to release when Weex destroys it.
     */
    @Override
    public void destroy() {

    }

}
