/*
 * Callback contract for event phases (start, end, error, success, cancel, progress), each
 * receiving the event data and a fastjson JSONObject of extra fields.
 */
package me.ele.android.lmagex;

import com.alibaba.fastjson.JSONObject;

public interface EventCallback {
    void onStart(Object data, JSONObject extra);

    void onStartWithResult(Object data, Object ret, JSONObject extra);

    /**
     * Start and end variants add a result object, and the Key variants also add an error code.
     */
    void onStartWithKey(Object data, Object ret, String errorCode, JSONObject extra);

    void onEnd(Object data, JSONObject extra);

    void onEndWithResult(Object data, Object ret, JSONObject extra);

    void onEndWithKey(Object data, Object ret, String errorCode, JSONObject extra);

    void onError(Object data, JSONObject extra);

    void onSuccess(Object data, JSONObject extra);

    void onCancel(Object data, JSONObject extra);

    void onProgress(Object data, JSONObject extra);
}
