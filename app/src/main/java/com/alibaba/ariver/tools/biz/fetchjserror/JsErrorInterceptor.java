/*
 * Picks up JavaScript errors from two JS API calls and leaves each call unchanged. One is a
 * worker-side log call whose seedId marks a custom error. The other is a render-side performance
 * call whose data array holds an entry named jsErrors. Each call is first parsed into an
 * ErrorInfoParseResult. Only when that result reports error info is a copy of the payload wrapped
 * in an OperationRequest and dispatched through the RVToolsManager obtained from RVProxy. In every
 * case the do-nothing intercept result is returned.
 */
package com.alibaba.ariver.tools.biz.fetchjserror;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.tools.RVToolsManager;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiHelper;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiInterceptResult;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiInterceptor;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

public class JsErrorInterceptor implements JsApiInterceptor {

    private static final String RENDER_JSERROR_JSAPI = "monitorH5Performance";

    private static final String WORKER_JSERROR_JSAPI = "remoteLog";

    @Override
    public List<String> getInterceptJsApiNameList() {
        // These are the only names this interceptor asks for, and interceptJsApiCall branches on
        // exactly these two.
        return Arrays.asList(WORKER_JSERROR_JSAPI, RENDER_JSERROR_JSAPI);
    }

    @Override
    public JsApiInterceptResult interceptJsApiCall(NativeCallContext callContext) {
        // A name matching neither constant skips both branches and only gets the do-nothing
        // result.
        String apiName = callContext.getName();
        if (WORKER_JSERROR_JSAPI.equals(apiName)) {
            ErrorInfoParseResult<JSONObject> workerError = parseWorkerError(callContext);
            if (workerError.containsErrorInfo) {
                handleWorkerJsError(workerError.errorInfo);
            }
        } else if (RENDER_JSERROR_JSAPI.equals(apiName)) {
            ErrorInfoParseResult<JSONArray> renderError = parseRenderError(callContext);
            if (renderError.containsErrorInfo) {
                handleRenderJsError(renderError.errorInfo);
            }
        }

        // always do nothing, just fetch jsError
        return JsApiInterceptResult.doNothing();
    }

    /**
     * The copied worker params are sent as they are, with no wrapping, as a WORKER_ERROR message.
     */
    private void handleWorkerJsError(JSONObject jsError) {
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        toolsManager.dispatchOperationMessage(OperationRequest.obtain(MessageType.WORKER_ERROR, jsError));
    }

    /**
     * The array is placed under a "data" key so that the RENDER_ERROR message carries a JSONObject
     * payload, like the worker case.
     */
    private void handleRenderJsError(JSONArray jsErrorInfoArray) {
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        JSONObject jsErrorRequest = new JSONObject();
        jsErrorRequest.put("data", jsErrorInfoArray);

        toolsManager.dispatchOperationMessage(OperationRequest.obtain(MessageType.RENDER_ERROR, jsErrorRequest));
    }

    private static ErrorInfoParseResult<JSONObject> parseWorkerError(NativeCallContext callContext) {

        // Only worker calls count here. The render parser applies the opposite check.
        if (!JsApiHelper.callFromWorker(callContext)) {
            return ErrorInfoParseResult.noErrorInfoFound();
        }

        JSONObject params = callContext.getParams();
        String seedId = JSONUtils.getString(params, "seedId");

        // A missing or empty seedId means there is no error info to report.
        if (TextUtils.isEmpty(seedId)) {
            return ErrorInfoParseResult.noErrorInfoFound();
        }

        // For example, a seedId of "H5_CUSTOM_ERROR_TINY_x" or "H5_CUSTOM_ERROR_foo" matches. Any
        // other prefix is ignored.
        boolean isCustomError = seedId.startsWith("H5_CUSTOM_ERROR") || seedId.startsWith("H5_CUSTOM_ERROR_TINY");

        if (isCustomError) {
            // The fastjson clone gives a new top-level map, so the dispatched message does not
            // share that map with the call's params.
            return ErrorInfoParseResult.foundErrorInfo((JSONObject) params.clone());
        } else {
            return ErrorInfoParseResult.noErrorInfoFound();
        }
    }

    private static ErrorInfoParseResult<JSONArray> parseRenderError(NativeCallContext callContext) {

        if (JsApiHelper.callFromWorker(callContext)) {
            return ErrorInfoParseResult.noErrorInfoFound();
        }

        // Render errors are nested as params.param.data. A missing or empty param or data yields
        // no result.
        JSONObject param = JSONUtils.getJSONObject(callContext.getParams(), "param", null);

        if (param == null || param.size() <= 0) {
            return ErrorInfoParseResult.noErrorInfoFound();
        }

        JSONArray dataArray = JSONUtils.getJSONArray(param, "data", null);

        if (dataArray == null || dataArray.size() <= 0) {
            return ErrorInfoParseResult.noErrorInfoFound();
        }

        boolean containsJsError = false;

        // Null entries are skipped, and the scan stops at the first entry named jsErrors. For data
        // [{name:"perf"},{name:"jsErrors"}], it matches at index 1 and the whole array, including
        // the non-error entry, is returned.
        for (int i = 0; i < dataArray.size(); i++) {
            JSONObject dataObject = dataArray.getJSONObject(i);
            if (dataObject == null) {
                continue;
            }

            if ("jsErrors".equals(dataObject.getString("name"))) {
                containsJsError = true;
                break;
            }
        }

        if (containsJsError) {
            return ErrorInfoParseResult.foundErrorInfo((JSONArray) dataArray.clone());
        } else {
            return ErrorInfoParseResult.noErrorInfoFound();
        }
    }

    /**
     * Pairs a found flag with its payload. errorInfo is null whenever containsErrorInfo is false,
     * and callers read it only after checking the flag.
     */
    private static class ErrorInfoParseResult<T> {

        boolean containsErrorInfo;

        T errorInfo;

        ErrorInfoParseResult(boolean containsErrorInfo, T errorInfo) {
            this.containsErrorInfo = containsErrorInfo;
            this.errorInfo = errorInfo;
        }

        static ErrorInfoParseResult noErrorInfoFound() {
            return new ErrorInfoParseResult<>(false, null);
        }

        static <T> ErrorInfoParseResult<T> foundErrorInfo(T errorInfo) {
            return new ErrorInfoParseResult<>(true, errorInfo);
        }
    }
}
