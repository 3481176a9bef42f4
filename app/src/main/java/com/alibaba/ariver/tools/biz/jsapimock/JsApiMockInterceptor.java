/*
 * Replaces a JSAPI's real callback result with a mock result when JsApiMockManager holds one for
 * the current page and this call. On a match it sets the JSAPI-mock flag on this interceptor, logs
 * the mock, and returns the mock object. Otherwise it returns the result it was given, unchanged.
 */
package com.alibaba.ariver.tools.biz.jsapimock;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiCallbackInterceptorBase;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Jsapi mock interceptor
 */
@Keep
public class JsApiMockInterceptor extends JsApiCallbackInterceptorBase {
    private static transient IpChange $ipChange;

    @Override
    public JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject result) {
        IpChange change = $ipChange;
        // When a replacement is registered in $ipChange for this method's key, the call is
        // forwarded to it and the body below is skipped. The same guard opens every method in
        // these files except constructors.
        if (AndroidInstantRuntime.support(change, "240343")) {
            return (JSONObject)change.ipc$dispatch("240343", new Object[]{this, nativeCallContext, result});
        }
        JsApiMockResult callbackModel = JsApiMockManager.getInstance().needMockJsApiResult(nativeCallContext);
        if (callbackModel.needMockJsApiResult) {
            setFlag(InterceptFlag.HANDLE_BY_JSAPI_MOCK);
            RVLogger.d(getLogTag(), "need mock for jsapi: " + nativeCallContext.getName() + ", mock result= "
                + callbackModel.jsApiMockResult);
            return callbackModel.jsApiMockResult;
        }
        return result;
    }
}
