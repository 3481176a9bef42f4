/*
 * Turns results and errors into WindVane callback replies for H5 pages. Each reply wraps a
 * JSONObject in a WVResult. Failures are marked "HY_FAILED" and sent through error(), and
 * successes go through success(). Error bodies come from WopcError.buildH5ErrorJson, and the
 * doAuth variants add a boolean "success" field. The deprecated Mtop helpers fire a named JS event
 * with the JSON text when the request was asynchronous, and otherwise reply directly through
 * callBackInternal.
 */
package com.taobao.wopccore.utils;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.wopccore.common.WopcError;
import com.taobao.wopccore.wopcsdk.h5.plugin.OldWopcMtopPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class WindvaneUtils {

    public static void callError(WVCallBackContext callBackContext, WopcError.ErrorType errorType) {
        callBackInternal(false, callBackContext, errorType.toH5Json());
    }

    /**
     * Builds the error body from a raw code and message, for errors that have no ErrorType
     * constant.
     */
    public static void callError(WVCallBackContext callBackContext, String errorCode, String errorMsg) {
        JSONObject resultJson = WopcError.buildH5ErrorJson(errorCode, errorMsg);
        callBackInternal(false, callBackContext, resultJson);
    }

    /**
     * Replies with {"success":true}; if put throws a JSONException, the stack trace is printed and
     * the body is sent empty.
     */
    public static void callDoAuthSuccess(WVCallBackContext callBackContext) {
        WVResult wvResult = new WVResult();
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("success", true);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        wvResult.setData(resultJson);
        callBackContext.success(wvResult);
    }

    /**
     * Unlike callError, this error body also carries "success": false next to the code and
     * message.
     */
    public static void callDoAuthError(WVCallBackContext callBackContext, String errorCode, String errorMsg) {
        WVResult wvResult = new WVResult();
        wvResult.setResult("HY_FAILED");

        JSONObject resultJson = WopcError.buildH5ErrorJson(errorCode, errorMsg);

        try {
            resultJson.put("success", false);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        wvResult.setData(resultJson);
        callBackContext.error(wvResult);
    }

    @Deprecated
    public static void callMtopSuccess(OldWopcMtopPlugin.MtopApiParam apiParam, WVCallBackContext callBackContext, String data) {
        JSONObject resultJson = getSuccessResultJson(data);
        // For async calls the page gets the JSON through an event named by the request, not
        // through the callback's success or error channel.
        if (apiParam.isAsync) {
            callBackContext.fireEvent(apiParam.eventName, resultJson.toString());
        } else {
            callBackInternal(true, callBackContext, resultJson);
        }
    }

    @Deprecated
    public static void callMtopError(OldWopcMtopPlugin.MtopApiParam apiParam, WVCallBackContext callBackContext, String api,
                                     String retCode, String retMsg) {
        JSONObject resultJson = getErrorResultJson(retCode, retMsg, api);
        if (apiParam.isAsync) {
            callBackContext.fireEvent(apiParam.eventName, resultJson.toString());
        } else {
            callBackInternal(false, callBackContext, resultJson);
        }
    }

    /**
     * The result code is set only on failure; the success path leaves the WVResult's default
     * result.
     */
    public static void callBackInternal(boolean success, WVCallBackContext callBackContext, JSONObject resultJson) {
        WVResult wvResult = new WVResult();
        wvResult.setData(resultJson);
        if (success) {
            callBackContext.success(wvResult);
        } else {
            wvResult.setResult("HY_FAILED");
            callBackContext.error(wvResult);
        }
    }

    @Deprecated
    private static JSONObject getSuccessResultJson(String api) {
        JSONObject resultJson;
        try {
            resultJson = new JSONObject();
            resultJson.put("data", api);
        } catch (Exception e) {
            resultJson = new JSONObject();
        }
        return resultJson;
    }

    /**
     * If adding "data" throws, the whole error body, code and message included, is replaced by an
     * empty object.
     */
    private static JSONObject getErrorResultJson(String errorCode, String errorMsg, String api) {
        JSONObject resultJson;
        try {
            resultJson = WopcError.buildH5ErrorJson(errorCode, errorMsg);
            resultJson.put("data", api);
        } catch (JSONException e) {
            resultJson = new JSONObject();
        }
        return resultJson;
    }
}
