/*
 * A registry of JsApiInterceptors, bound to one App by install and released by uninstall.
 * canInterceptJsApiCall answers yes or no for a NativeCallContext, while interceptJsApiCall
 * returns a JsApiInterceptResult.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;

public interface RVToolsJsApiInterceptorManager {

    void install(App app);

    void uninstall();

    boolean canInterceptJsApiCall(NativeCallContext nativeCallContext);

    JsApiInterceptResult interceptJsApiCall(NativeCallContext nativeCallContext);

    void registerJsApiInterceptor(JsApiInterceptor jsApiInterceptor);

    void unregisterJsApiInterceptor(JsApiInterceptor jsApiInterceptor);
}
