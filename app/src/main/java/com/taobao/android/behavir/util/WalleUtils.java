/*
 * Reads outcome fields from result maps: the success flag, plus the code and msg inside a nested
 * error map. It also reshapes a Jarvis response in place by lifting its inner result object up one
 * level. Each method first checks AndroidInstantRuntime for its key and forwards to $ipChange when
 * supported.
 */
package com.taobao.android.behavir.util;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class WalleUtils {
    private static final String TAG = "WalleUtils";

    private static transient IpChange $ipChange;
    /**
     * Keys of the result map and of its nested error map.
     */
    public static final String KEY_RESULT = "result";
    public static final String KEY_CODE = "code";
    public static final String KEY_ERROR = "error";
    public static final String KEY_ERROR_MSG = "msg";

    public static boolean isSuccess(Map<String, Object> result) {
        if (AndroidInstantRuntime.support($ipChange, "86951")) {
            return (boolean) $ipChange.ipc$dispatch("86951", new Object[]{result});
        }

        // Only a Boolean true counts: a missing value, a null, or a string such as "true" gives
        // false.
        if (result == null || !(result.get("success") instanceof Boolean)) {
            return false;
        }
        Boolean isSuccess = (Boolean) result.get("success");
        return isSuccess != null && isSuccess;
    }

    public static int getErrorCode(Map<String, Object> result) {
        if (AndroidInstantRuntime.support($ipChange, "86931")) {
            return (int) $ipChange.ipc$dispatch("86931", new Object[]{result});
        }

        // -1 means no error map at all. A present map lacking code reads as 0 through getIntValue.
        if (result == null || !(result.get(KEY_ERROR) instanceof Map)) {
            return -1;
        }
        JSONObject error = new JSONObject((Map) result.get(KEY_ERROR));
        return error.getIntValue(KEY_CODE);
    }

    public static String getErrorMsg(Map<String, Object> result) {
        if (AndroidInstantRuntime.support($ipChange, "86937")) {
            return (String) $ipChange.ipc$dispatch("86937", new Object[]{result});
        }

        // "" means no error map; a map without msg gives null.
        if (result == null || !(result.get(KEY_ERROR) instanceof Map)) {
            return "";
        }
        JSONObject error = new JSONObject((Map) result.get(KEY_ERROR));
        return error.getString(KEY_ERROR_MSG);
    }

    /**
     * jarivs返回结构变化了，多包装了一层
     */
    public static void convertJarvisResultToWalle(JSONObject data) {
        if (AndroidInstantRuntime.support($ipChange, "86917")) {
            $ipChange.ipc$dispatch("86917", new Object[]{data});
            return;
        }

        if (data == null) {
            return;
        }
        // {result:{result:X}} becomes {result:X}. An outer result without an inner one leaves
        // result set to null, and data without a result object is unchanged.
        JSONObject result = data.getJSONObject(KEY_RESULT);
        if (result != null) {
            data.put(KEY_RESULT, result.getJSONObject(KEY_RESULT));
        }
    }
}
