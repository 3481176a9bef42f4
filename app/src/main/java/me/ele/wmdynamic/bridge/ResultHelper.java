/*
 * Builds the JSON replies for bridge callbacks in the form {"result": ..., "data": ...}, leaving
 * out any null field, and delivers them through invoke.
 */
package me.ele.wmdynamic.bridge;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.bridge.MUSCallback;

public class ResultHelper {

    public static JSONObject buildResult(String result, Object data) {
        final JSONObject jsonObject = new JSONObject();
        // For example, onFailure(null, callback) yields just {"result":"failed"}.
        if (result != null) {
            jsonObject.put("result", result);
        }
        if (data != null) {
            jsonObject.put("data", data);
        }
        return jsonObject;
    }

    public static void invokeCallback(String result, Object data, MUSCallback callback) {
        // With a null callback nothing is built or sent.
        if (callback != null) {
            callback.invoke(buildResult(result, data));
        }
    }

    public static void onSuccess(Object data, MUSCallback callback) {
        invokeCallback("success", data, callback);
    }

    public static void onFailure(Object data, MUSCallback callback) {
        invokeCallback("failed", data, callback);
    }
}
