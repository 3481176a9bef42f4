/*
 * Builds the JSON result for a single waiting callback. setCallback stores the receiver, and the
 * first report call serialises a result and then clears it. Later reports are dropped until a
 * callback is set again.
 */
package com.mobile.auth;

import android.text.TextUtils;

import com.mobile.auth.gatewayauth.ExceptionReporter;

import org.json.JSONObject;

/**
 * 业务调用上报接口返回结果
 */
public class ResultReporter {

    /**
     * Null means no one is waiting, and both report paths return early on it.
     */
    private AuthCallback2 callback = null;

    public void reportSuccess(String msg, String dataStr) {
        try {
            try {
                if (callback == null) {
                    return;
                }
                JSONObject json = new JSONObject();
                json.put("resultCode", 0);
                json.put("resultMsg", msg);
                // A non-empty dataStr must parse as a JSON object. If it fails to parse, the
                // exception is logged below, the callback is not invoked and it stays set.
                json.put("resultData", !TextUtils.isEmpty(dataStr) ? new JSONObject(dataStr) : "");
                json.put("operatorType", "CU");
                callback.onResult(json.toString());
                // Clearing the callback here makes delivery one-shot.
                callback = null;
            } catch (Exception e) {
                AuthLogger.logError(e.getMessage());
            }
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }

    public void reportFailure(String msg) {
        try {
            // Sends a failure with an empty trace id.
            reportFailureWithTrace(msg, "");
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }

    public void reportFailureWithTrace(String msg, String traceId) {
        try {
            try {
                if (callback == null) {
                    return;
                }
                JSONObject json = new JSONObject();
                // Failures use resultCode 1 and, unlike successes, always carry a traceId and an
                // empty resultData.
                json.put("resultCode", 1);
                json.put("resultMsg", msg);
                json.put("resultData", "");
                json.put("traceId", traceId);
                json.put("operatorType", "CU");
                callback.onResult(json.toString());
                callback = null;
            } catch (Exception e) {
                AuthLogger.logError(e.getMessage());
            }
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }

    public void setCallback(AuthCallback2 callback) {
        try {
            this.callback = callback;
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }
}
