/*
 * Flags remoteLog calls that carry a worker JS error and turns their params into a small result
 * body. interceptCallback only sets the intercept state. formatJsError is a separate static step
 * that reads the error text from the params.
 */
package com.alibaba.ariver.tools.biz.fetchjserror;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiCallbackInterceptorBase;
import com.alibaba.fastjson.JSONObject;

@Keep
public class RVToolsJsErrorInterceptor extends JsApiCallbackInterceptorBase {

    private static final String LOG_TAG = "RVTools_RVToolsJsErrorInterceptor";

    @Override
    public JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject jsApiCallbackResult) {
        if(JsErrorParser.containsJsError(nativeCallContext)){
            setCanIntercept(true);
            setFlag(InterceptFlag.HANDLE_BY_JS_ERROR);
        }
        // Returns null in both cases; a match is signalled only through setCanIntercept and the
        // flag.
        return null;
    }

    public static JSONObject formatJsError(NativeCallContext nativeCallContext){
        JsErrorParseResult<JSONObject> jsErrorParseResult = JsErrorParser.parseWorkerError(nativeCallContext);
        if(!jsErrorParseResult.containsErrorInfo){
            return new JSONObject();
        }
        String jsError = jsErrorParseResult.errorInfo.toString();
        RVLogger.d(LOG_TAG, "js error: " + jsError);
        // The printed error is read from "param3", and a missing or empty value becomes "". For
        // example, params {"seedId":"H5_CUSTOM_ERROR","param3":"TypeError: x"} give
        // {"error":"TypeError: x"}. Without a seedId the result is {}.
        String errorPrintParam = jsErrorParseResult.errorInfo.getString("param3");
        JSONObject rpcResult = new JSONObject();
        rpcResult.put("error", TextUtils.isEmpty(errorPrintParam) ? "": errorPrintParam);
        return rpcResult;
    }
}
