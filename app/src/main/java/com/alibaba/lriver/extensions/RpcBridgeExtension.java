/*
 * Exposes an "rpc" bridge action that makes a gateway RPC for a page and returns the reply through
 * its callback. The action runs on the network executor and picks the gateway: the caller's value,
 * else the configured gateway URL, else a fixed default. It then calls RVRpcCallHelper.rpcCall and
 * turns the response into JSON: parsed objects pass through, other bodies are wrapped under
 * "resData", and getHeaderJSONObject adds the response headers when getResponse is set. Any
 * throwable becomes an error object with a code and a message.
 */
package com.alibaba.lriver.extensions;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcException;
import com.alibaba.ariver.kernel.common.rpc.RVRpcResponse;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class RpcBridgeExtension implements BridgeExtension {
    /**
     * Static hook shared by every method here. When AndroidInstantRuntime.support accepts it for a
     * method's id, that method hands its arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "AriverRpc:RpcBridgeExtension";

    /**
     * Copies each header pair into a new JSONObject and logs it. A null or empty map gives null
     * rather than an empty object, so "header" is then set to null.
     */
    private JSONObject getHeaderJSONObject(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58516")) {
            return (JSONObject) ipChange.ipc$dispatch("58516", new Object[]{this, map});
        }
        if (map == null || map.size() == 0) {
            RVLogger.d(TAG, "response headers == null");
            return null;
        }
        JSONObject headers = new JSONObject();
        for (String key : map.keySet()) {
            String value = map.get(key);
            headers.put(key, (Object) value);
            RVLogger.d(TAG, "response headers " + key + " " + value);
        }
        return headers;
    }

    /**
     * Callback contract: exactly one response is sent on every path. That is plain SUCCESS for a
     * null RPC result, a JSON body for a parsed or wrapped reply, or an error object from the
     * catch block.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void rpc(@BindingParam(stringDefault = "", value = "operationType") String operationType, @BindingParam(booleanDefault = false, value = "openRpc") boolean openRpc, @BindingParam(booleanDefault = false, value = "httpGet") boolean httpGet, @BindingParam(stringDefault = "json", value = "type") String type, @BindingParam(stringDefault = "", value = "requestData") String requestData, @BindingParam("gateway") String gateway, @BindingParam("headers") JSONObject headers, @BindingParam(booleanDefault = true, value = "compress") boolean compress, @BindingParam(booleanDefault = false, value = "retryable") boolean retryable, @BindingParam(intDefault = 0, value = "timeout") int timeout, @BindingParam(booleanDefault = false, value = "getResponse") boolean getResponse, @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback bridgeCallback) {
        String resData;
        JSONObject result;
        JSONObject parsed;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58551")) {
            ipChange.ipc$dispatch("58551", new Object[]{this, operationType, Boolean.valueOf(openRpc), Boolean.valueOf(httpGet), type, requestData, gateway, headers, Boolean.valueOf(compress), Boolean.valueOf(retryable), Integer.valueOf(timeout), Boolean.valueOf(getResponse), page, bridgeCallback});
            return;
        }
        // The app key is taken only from a gateway the caller supplied. It is read before the
        // fallbacks below, so a configured or default gateway never yields a key.
        String appKey = TextUtils.isEmpty(gateway) ? null : RVRpcCallHelper.getAppKey(gateway);
        if (TextUtils.isEmpty(gateway)) {
            // First fallback: the gateway URL held in the transport settings, resolved against the
            // application context.
            gateway = ReadSettingServerUrl.getInstance().getGWFURL(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        }
        if (TextUtils.isEmpty(gateway)) {
            // Last fallback when neither the caller nor the settings give a gateway.
            gateway = "https://mobilegw.alipay.com/mgw.htm";
        }
        // Decided once from "type" (default "json"). A true result skips JSON parsing below and
        // forces the string-wrapping branch.
        boolean isPbFormat = RVRpcCallHelper.isPbFormat(type);
        try {
            RVRpcResponse rpcCall = RVRpcCallHelper.rpcCall(openRpc, operationType, requestData, gateway, compress, headers, appKey, retryable, page, timeout, type, httpGet, -1);
            // A null RPC result is reported as success with no data, not as an error.
            if (rpcCall == null) {
                bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                return;
            }
            String responseBody = (String) rpcCall.getResponse();
            // If the body fails to parse (parseObject returns null), control falls through to the
            // string branch, so non-JSON replies still reach the page.
            if (!isPbFormat && (parsed = JSONUtils.parseObject(responseBody)) != null) {
                if (getResponse) {
                    result = new JSONObject();
                    result.put("header", (Object) getHeaderJSONObject(rpcCall.getHeaders()));
                    result.put("resData", (Object) parsed);
                } else {
                    result = parsed;
                }
                bridgeCallback.sendJSONResponse(result);
                return;
            }
            result = new JSONObject();
            // Unwraps a body that is a quoted string and strips every backslash. For example, the
            // body "a\"b" becomes substring a\"b, and then a"b. Any other body, including an empty
            // one, is passed through unchanged.
            if (TextUtils.isEmpty(responseBody) || !responseBody.startsWith("\"") || !responseBody.endsWith("\"")) {
                resData = responseBody;
            } else {
                resData = responseBody.substring(1, responseBody.length() - 1).replaceAll("\\\\", "");
            }
            result.put("resData", (Object) resData);
            if (getResponse) {
                result.put("header", (Object) getHeaderJSONObject(rpcCall.getHeaders()));
            }
            bridgeCallback.sendJSONResponse(result);
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
            JSONObject error = new JSONObject();
            if (throwable instanceof RVRpcException) {
                error.put("error", (Object) Integer.valueOf(((RVRpcException) throwable).getCode()));
                error.put("errorMessage", (Object) throwable.getMessage());
            } else {
                error.put("error", (Object) (-999));
                error.put("errorMessage", (Object) throwable.getMessage());
            }
            bridgeCallback.sendJSONResponse(error);
        }
    }

    /**
     * Apart from the hook, no cleanup is done here.
     */
    @Override // com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58521")) {
            ipChange.ipc$dispatch("58521", new Object[]{this});
        }
    }

    /**
     * Apart from the hook, no setup is done here.
     */
    @Override // com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58530")) {
            ipChange.ipc$dispatch("58530", new Object[]{this});
        }
    }

    @Override // com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension
    public Permission permit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58538")) {
            return (Permission) ipChange.ipc$dispatch("58538", new Object[]{this});
        }
        return null;
    }
}
