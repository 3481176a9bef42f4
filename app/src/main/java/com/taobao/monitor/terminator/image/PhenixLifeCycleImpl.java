/*
 * Turns image-loader lifecycle callbacks into ApmGodEye reports under the "IMAGE" category. Each
 * callback copies the given params into a new map, adds the request id and usually the URL, and
 * sends the result as a stage, error or exception event.
 */
package com.taobao.monitor.terminator.image;

import com.taobao.monitor.terminator.ApmGodEye;
import com.taobao.monitor.terminator.logger.Logger;
import com.taobao.phenix.lifecycle.IPhenixLifeCycle;

import java.util.HashMap;
import java.util.Map;

public class PhenixLifeCycleImpl implements IPhenixLifeCycle {

    @Override
    public void onRequest(String requestId, String requestUrl, Map<String, Object> params) {
        // The copy keeps the added keys out of the caller's map. params must be non-null here,
        // because the HashMap copy constructor throws NullPointerException on null.
        Map<String, Object> extras = new HashMap<>(params);
        extras.put("requestId", requestId);
        extras.put("url", requestUrl);
        ApmGodEye.onStage("IMAGE", "onRequest", extras);
    }

    @Override
    public void onError(String requestId, String requestUrl, Map<String, Object> params) {
        Map<String, Object> extras = new HashMap<>(params);
        extras.put("requestId", requestId);
        // The error code comes from the params' "resultCode" entry and falls back to "error"; no
        // URL is added in this callback.
        Object resultCode = extras.get("resultCode");
        ApmGodEye.onError("IMAGE", "onError", resultCode == null ? "error" : resultCode.toString(),
                extras);
    }

    @Override
    public void onCancel(String requestId, String requestUrl, Map<String, Object> params) {
        Map<String, Object> extras = new HashMap<>(params);
        extras.put("requestId", requestId);
        extras.put("url", requestUrl);
        // A cancellation is reported as an exception with the fixed reason "cancelled", not as an
        // error.
        ApmGodEye.onException("IMAGE", "onCancel", "cancelled", extras);
    }

    @Override
    public void onFinished(String requestId, String requestUrl, Map<String, Object> params) {
        Map<String, Object> extras = new HashMap<>(params);
        extras.put("requestId", requestId);
        extras.put("url", requestUrl);
        ApmGodEye.onStage("IMAGE", "onFinished", extras);
    }

    @Override
    public void onEvent(String requestId, String eventName, Map<String, Object> params) {
        // Events have no URL argument, so the URL is read from the "requestUrl" param. A
        // non-String value is logged and leaves url null, and the null is still put into the
        // extras.
        String url = null;
        try {
            if (params != null) {
                url = (String) params.get("requestUrl");
            }
        } catch (ClassCastException e) {
            Logger.printThrowable(e);
        }
        Map<String, Object> extras = params == null ? new HashMap<String, Object>() : new HashMap<>(params);
        extras.put("requestId", requestId);
        extras.put("url", url);
        // eventName is used directly as the stage name.
        ApmGodEye.onStage("IMAGE",eventName,extras);
    }
}
