/*
 * One link in a chain of callback interceptors. The next link is set and read through the two
 * accessors, getFlag names the InterceptFlag bit it contributes, and interceptCallback returns a
 * JSONObject of callback data.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;

public interface JsApiCallbackInterceptor {

    boolean canIntercept();

    void setNextInterceptor(JsApiCallbackInterceptor interceptor);

    JsApiCallbackInterceptor getNextInterceptor();

    InterceptFlag getFlag();

    JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject callbackData);
}
