/*
 * Adapts WopcMtopCallBack results to a WindVane JS-bridge callback context, shaping each outcome
 * into the JSON the H5 page receives. Success wraps the response under "data"; failures carry an
 * H5 error object from WopcError.
 */
package com.taobao.wopccore.manager;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.common.WopcError;
import com.taobao.wopccore.utils.WindvaneUtils;

import org.json.JSONException;

public class WopcMtopWVCallBack implements WopcMtopCallBack {

    private WVCallBackContext callBackContext;

    public WopcMtopWVCallBack(WVCallBackContext callBackContext) {
        this.callBackContext = callBackContext;
    }

    @Override
    public void onSuccess(JSONObject object) {
        callMtopSuccess(callBackContext, object.toJSONString());
    }

    @Override
    public void onFailure(String errorCode, String errorMsg, JSONObject data) {
        // Missing error data is sent as an empty string.
        callMtopError(callBackContext, data != null ? data.toJSONString() : "", errorCode, errorMsg);
    }

    @Override
    public void onFailure(WopcError.ErrorType errorType) {
        WVResult VVResult = new WVResult();
        VVResult.setResult("HY_FAILED");
        VVResult.setData(WopcError.ErrorType.PARAM_ERROR.toH5Json());
        callBackContext.error(VVResult);
    }

    /**
     * The JSON text is reparsed into an org.json object so it nests under "data". If it cannot be
     * parsed, the page still gets a success call, but with an empty object.
     */
    private void callMtopSuccess(WVCallBackContext callBackContext, String dataJson) {
        org.json.JSONObject result = null;
        try {
            result = new org.json.JSONObject();
            result.put("data", new org.json.JSONObject(dataJson));
        } catch (Exception e) {
            result = new org.json.JSONObject();
        }
        WindvaneUtils.callBackInternal(true, callBackContext, result);
    }

    private void callMtopError(WVCallBackContext callBackContext, String dataJson, String errorCode, String errorMsg) {
        WindvaneUtils.callBackInternal(false, callBackContext, getErrorResultJson(errorCode, errorMsg, dataJson));
    }

    private org.json.JSONObject getErrorResultJson(String errorCode, String errorMsg, String dataJson) {
        org.json.JSONObject result = null;
        try {
            result = WopcError.buildH5ErrorJson(errorCode, errorMsg);
            // Here "data" stays the raw JSON string rather than a nested object. If building
            // fails, an empty object is sent.
            result.put("data", dataJson);
        } catch (JSONException e) {
            result = new org.json.JSONObject();
        }
        return result;
    }
}
