/*
 * Fills an OperationResult with a chosen code and a small JSON error body. The body holds a fixed
 * INSIDE_UNKNOWN resultCode and the caller's message as displayMessage.
 */
package com.alipay.android.phone.inside.main.action.utils;

import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物联网支付常量类
 */
public class IotPayConstants {

    /**
     * The message "timeout" yields {"resultCode":"INSIDE_UNKNOWN","displayMessage":"timeout"}. A
     * null message leaves out displayMessage, because JSONObject.put drops a key whose value is
     * null.
     */
    private static String unknownErrorJson(String message) {
        JSONObject error = new JSONObject();
        try {
            error.put("resultCode", "INSIDE_UNKNOWN");
            error.put("displayMessage", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return error.toString();
    }

    public static void fillResult(OperationResult operationResult, ResultCode iotPayOperationCode, String message) {
        // A null result is ignored, so callers need not check it first.
        if (operationResult != null) {
            operationResult.setCode(iotPayOperationCode);
            operationResult.setResult(unknownErrorJson(message));
        }
    }

    public static final void fillFailure(OperationResult operationResult, Exception e) {
        // Intentionally leaves the result unchanged.
    }
}
