/*
 * Flags JS API callbacks whose calls carry user logs or JS errors for user-log handling, and turns
 * such a call into a JSON payload. Detection and extraction are both delegated to UserLogParser.
 */
package com.alibaba.ariver.tools.biz.userlog;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiCallbackInterceptorBase;
import com.alibaba.fastjson.JSONObject;

@Keep
public class RVToolsUserLogInterceptor extends JsApiCallbackInterceptorBase {

    private static final String LOG_TAG = "RVTools_RVToolsUserLogInterceptor";

    @Override
    public JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject jsonObject) {
        // Always returns null. It only sets the intercept flag and HANDLE_BY_USER_LOG when the
        // call matches, leaving the flags untouched otherwise.
        if (UserLogParser.containsUserLog(nativeCallContext)) {
            setCanIntercept(true);
            setFlag(InterceptFlag.HANDLE_BY_USER_LOG);
        }
        return null;
    }

    /**
     * Returns an empty object when nothing is found. Otherwise it returns {"userLog": text}, where
     * text is the parsed log serialized to a JSON string, for example the cloned handleUEPEvent
     * params.
     */
    public static JSONObject formatUserLog(final NativeCallContext callContext) {
        UserLogParseResult userLogResult = UserLogParser.parseUserLog(callContext);
        if (!userLogResult.containsUserLog) {
            return new JSONObject();
        }

        RVLogger.d(LOG_TAG, "userLog: " + userLogResult.userLog.toString());

        String userLog = userLogResult.userLog.toString();
        JSONObject result = new JSONObject();
        result.put("userLog", TextUtils.isEmpty(userLog) ? "" : userLog);
        return result;
    }
}
