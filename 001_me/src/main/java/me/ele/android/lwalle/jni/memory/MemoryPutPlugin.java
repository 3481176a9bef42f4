/*
 * Handles put_value_to_memory by reading a scene, key, value and append flag from the payload. It
 * requires a non-empty scene and key, then passes all four to MemoryStore's shared instance and
 * turns its boolean answer into a Success or Fail result.
 */
package me.ele.android.lwalle.jni.memory;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.lwalle.jni.JniApi;
import me.ele.android.lwalle.jni.JsonApi;

/**
 * 内存式
 */
public class MemoryPutPlugin extends JsonApi {
    public static final String TAG = "JLWalleMemoryPut";
    public static final String NAME = "put_value_to_memory";

    @Override
    public String[] call(String callbackId, JSONObject data) {
        String sceneName = data.getString("sceneName");
        String key = data.getString("key");
        // The value is not validated, so a request without one reaches putValue with null.
        String value = data.getString("value");
        // fastjson's getBooleanValue yields false when append is absent, so a plain put is the
        // default.
        boolean append = data.getBooleanValue("append");
        if (TextUtils.isEmpty(sceneName) || TextUtils.isEmpty(key)) {
            return JniApi.resultOf(false, "Parameter missing.");
        }
        boolean result = MemoryStore.getInstance().putValue(sceneName, key, value, append);
        // Unlike the getters, the flag here comes from the store, so a refused write reports false
        // with "Fail".
        return JniApi.resultOf(result, result ? "Success" : "Fail");
    }

    @Override
    public String logTag() {
        return TAG;
    }

    @Override
    public String name() {
        return NAME;
    }
}
