/*
 * Decides whether a native call carries user-log data and extracts it. A call named
 * handleUEPEvent, in any case, counts as one source. Any other call is checked with JsErrorParser.
 * Extraction returns the call's params for user events, or builds a small jsErrorEvent object for
 * errors.
 */
package com.alibaba.ariver.tools.biz.userlog;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.fetchjserror.JsErrorParser;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class UserLogParser {

    private static final String LOG_TAG = "RVTools_UserLogParser";

    public static final String USER_LOG_JSAPI = "handleUEPEvent";

    public static boolean containsUserLog(NativeCallContext nativeCallContext) {
        boolean result = false;
        String method = nativeCallContext.getName();

        if (USER_LOG_JSAPI.equalsIgnoreCase(method)) {
            result = true;
        } else if (JsErrorParser.containsJsError(nativeCallContext)) {
            // 获取jsError
            result = true;
        }

        if (result) {
            // Params are logged only for matching calls.
            RVLogger.d(LOG_TAG, "containsUserLog: " + method);
            RVLogger.d(LOG_TAG, "containsUserLog: " + nativeCallContext.getParams().toString());
        }
        return result;
    }

    /**
     * For handleUEPEvent, a non-empty "eventArray" is required and the whole params object is
     * returned. For any other name, a non-empty "seedId" is required, so {seedId:"s",
     * param3:"TypeError"} yields {"funcName":"jsErrorEvent","errorInfo":"TypeError"}.
     */
    public static UserLogParseResult<JSONObject> parseUserLog(final NativeCallContext callContext) {
        String method = callContext.getName();
        JSONObject param = callContext.getParams();
        if (USER_LOG_JSAPI.equalsIgnoreCase(method)) {
            JSONArray array = JSONUtils.getJSONArray(callContext.getParams(), "eventArray", null);
            if (array == null || array.isEmpty()) {
                return UserLogParseResult.noUserLogFound();
            } else {
                // The clone makes the returned log a separate object from the call's params map.
                JSONObject userLog = (JSONObject) param.clone();
                RVLogger.d(LOG_TAG, "containsUserLog eventArray: " + userLog.toString());
                return UserLogParseResult.foundUserLog(userLog);
            }
        } else {
            // This branch does not call JsErrorParser again, so any non-handleUEPEvent call
            // carrying a seedId is treated as a JS error.
            String jsError = JSONUtils.getString(param, "seedId");
            if (TextUtils.isEmpty(jsError)) {
                return UserLogParseResult.noUserLogFound();
            } else {
                // A missing "param3" leaves errorInfo null.
                String errorInfo = param.getString("param3");
                JSONObject userLog = new JSONObject();
                userLog.put("funcName", "jsErrorEvent");
                userLog.put("errorInfo", errorInfo);
                RVLogger.d(LOG_TAG, "containsUserLog jsError: " + userLog.toString());
                return UserLogParseResult.foundUserLog(userLog);
            }
        }
    }
}
