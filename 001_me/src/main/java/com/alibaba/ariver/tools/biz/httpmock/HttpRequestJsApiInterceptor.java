/*
 * Handles httpRequest and request JS API calls for a debugging tool. Such a call may get its
 * response replaced by mocked JSON, may be marked for delayed return to simulate a weak network,
 * and, when it has a url, has a clone of its params reported as an HTTP_REQUEST operation message.
 * Mock data comes from HttpRequestMockManager and delay settings from RVToolsWeakNetConfigManager,
 * both looked up by the call's url. A "test2" call is answered directly with a fixed mock object.
 */
package com.alibaba.ariver.tools.biz.httpmock;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.RVToolsManager;
import com.alibaba.ariver.tools.biz.weaknet.RVToolsWeakNetConfigManager;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiInterceptResult;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiInterceptor;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

public class HttpRequestJsApiInterceptor implements JsApiInterceptor {

    private static final String HTTP_REQUEST = "httpRequest";

    private static final String REQUEST = "request";

    private static final String LOG_TAG = "RVTools:HttpRequestInterceptor";

    private static final String TEST2 = "test2";

    /**
     * Looked up lazily on the first intercepted call and reused after that; test depends on it
     * having been set here.
     */
    private RVToolsManager toolsManager;

    @Override
    public List<String> getInterceptJsApiNameList() {
        return Arrays.asList(HTTP_REQUEST, REQUEST, TEST2);
    }

    @Override
    public JsApiInterceptResult interceptJsApiCall(NativeCallContext callContext) {

        if (null == toolsManager) {
            toolsManager = RVProxy.get(RVToolsManager.class);
        }

        // Starts as doNothing so that an unmocked call passes through, though the weak-net step
        // below can still add a delay to it.
        JsApiInterceptResult interceptResult = JsApiInterceptResult.doNothing();

        String apiName = callContext.getName();
        if (TEST2.equals(apiName)) {
            return test(callContext);
        }

        if (TextUtils.equals(HTTP_REQUEST, apiName) || TextUtils.equals(REQUEST, apiName)) {

            String url = JSONUtils.getString(callContext.getParams(), "url");
            if (TextUtils.isEmpty(url)) {
                // A call without a url skips mocking, delay and the HTTP_REQUEST report.
                return interceptResult;
            }

            // The mock check runs before the delay check, so a mocked response can be delayed as
            // well.
            if (HttpRequestMockManager.getInstance().canInterceptHttpRequest(url)) {
                JSONObject mockJsonObject = HttpRequestMockManager.getInstance().interceptHttpRequest(url);
                if (mockJsonObject != null) {
                    RVLogger.d(LOG_TAG, "intercept url: " + url);
                    interceptResult = JsApiInterceptResult.intercept(mockJsonObject);
                }
            }

            if (RVToolsWeakNetConfigManager.getInstance().enableWeakNetForUrl(url)) {

                long delayTimes = RVToolsWeakNetConfigManager.getInstance().getWeakNetDelayTimes(url);

                // A delay of zero or less, including the -1 returned when the url has no entry,
                // leaves the result undelayed; a delay of 3000 sets delayTime to 3000.
                if (delayTimes > 0) {
                    RVLogger.d(LOG_TAG, "enable weak net test for url: " + url);
                    interceptResult.setNeedReturnResultDelay(true);
                    interceptResult.setDelayTime(delayTimes);
                }
            }

            // dispatch
            JSONObject params = (JSONObject) callContext.getParams().clone();
            // The report is sent for every call that has a url, whether or not it was mocked or
            // delayed.
            toolsManager.dispatchOperationMessage(OperationRequest.obtain(MessageType.HTTP_REQUEST, params));
        }

        return interceptResult;
    }

    /**
     * Builds an object holding fixed age and size values plus the original params, reports it as
     * JSAPI_CALL, and returns it as the intercepted result.
     */
    private JsApiInterceptResult test(NativeCallContext callContext) {

        JSONObject mockJsonObject = new JSONObject();
        mockJsonObject.put("age", 18);
        mockJsonObject.put("size", 18);
        mockJsonObject.put("originParam", callContext.getParams());

        OperationRequest operationRequest = OperationRequest.obtain(MessageType.JSAPI_CALL, mockJsonObject);
        toolsManager.dispatchOperationMessage(operationRequest);

        return JsApiInterceptResult.intercept(mockJsonObject);
    }
}
