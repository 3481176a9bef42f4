/*
 * Detects and extracts JS errors that the worker reports through the remoteLog JSAPI.
 * containsJsError checks both the call's name and the prefix of its seedId. parseWorkerError only
 * checks that seedId is non-empty and returns a copy of the call's params.
 */
package com.alibaba.ariver.tools.biz.fetchjserror;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

@Keep
public class JsErrorParser {

    private static final String LOG_TAG = "RVTools_JsErrorParser";

    public static final String WORKER_JSERROR_JSAPI = "remoteLog";

    public static boolean containsJsError(NativeCallContext nativeCallContext) {
        boolean containsJsError = false;
        // The name match ignores case, so "RemoteLog" also qualifies; both conditions must hold.
        if (WORKER_JSERROR_JSAPI.equalsIgnoreCase(nativeCallContext.getName())
                && containsWorkerJsError(nativeCallContext)) {
            containsJsError = true;
        }
        if(containsJsError){
            RVLogger.d(LOG_TAG, "containsJsError: " + nativeCallContext.getParams().toString());
        }
        return containsJsError;
    }

    private static boolean containsWorkerJsError(NativeCallContext nativeCallContext) {
        String seedId = JSONUtils.getString(nativeCallContext.getParams(), "seedId");
        if (TextUtils.isEmpty(seedId)) {
            return false;
        }
        // Any seedId starting with "H5_CUSTOM_ERROR" matches, including "H5_CUSTOM_ERROR_TINY";
        // any other seedId gives false.
        return seedId.startsWith("H5_CUSTOM_ERROR")
                || seedId.startsWith("H5_CUSTOM_ERROR_TINY");
    }

    public static JsErrorParseResult<JSONObject> parseWorkerError(NativeCallContext nativeCallContext) {
        JSONObject originParams = nativeCallContext.getParams();
        String seedId = JSONUtils.getString(originParams, "seedId");
        if (TextUtils.isEmpty(seedId)) {
            return JsErrorParseResult.noErrorInfoFound();
        }
        // No prefix check is made here. The params are cloned, so the caller can change the
        // top-level entries of the result without touching the call's own params.
        return JsErrorParseResult.foundErrorInfo((JSONObject)originParams.clone());
    }
}
