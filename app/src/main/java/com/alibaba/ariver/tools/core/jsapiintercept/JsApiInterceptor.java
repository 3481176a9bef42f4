/*
 * Lists by name the API calls it handles and returns a JsApiInterceptResult for each such
 * NativeCallContext.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import java.util.List;

public interface JsApiInterceptor {

    List<String> getInterceptJsApiNameList();

    JsApiInterceptResult interceptJsApiCall(NativeCallContext callContext);
}
