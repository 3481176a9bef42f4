/*
 * Builds the result-and-data JSON objects passed back to JS callbacks, and supplies success and
 * failed shortcuts for them.
 */
package me.ele.wmdynamic.jsmodule;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.bridge.MUSCallback;

public class ResultUtils {

    /**
     * 构建JSON 结果
     */
    public static JSONObject buildResult(String result, Object data) {
        JSONObject jsonObject = new JSONObject();
        // Null fields are left out; for example, result "success" with null data gives an object
        // holding only result.
        if (result != null) {
            jsonObject.put("result", result);
        }
        if (data != null) {
            jsonObject.put("data", data);
        }
        return jsonObject;
    }

    public static void invokeCallback(String result, Object data, MUSCallback callback) {
        // A null callback is skipped and nothing is built.
        if (callback != null) {
            callback.invoke(buildResult(result, data));
        }
    }

    public static void invokeSuccess(Object data, MUSCallback callback) {
        invokeCallback("success", data, callback);
    }

    public static void invokeFailure(Object data, MUSCallback callback) {
        invokeCallback("failed", data, callback);
    }
}
