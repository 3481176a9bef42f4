/*
 * Serves get_values_from_memory. Only sceneName is required, and the shared MemoryStore's
 * getMultiValues answer for that scene is returned as a successful result.
 */
package me.ele.android.lwalle.jni.memory;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.lwalle.jni.JniApi;
import me.ele.android.lwalle.jni.JsonApi;

public class MemoryGetsPlugin extends JsonApi {
    public static final String TAG = "JLWalleMemoryGets";
    public static final String NAME = "get_values_from_memory";

    @Override
    public String[] call(String callbackId, JSONObject data) {
        String sceneName = data.getString("sceneName");
        // Unlike the single-value getter, no key is read here, and a null or empty scene name is
        // rejected before the store is touched.
        if (TextUtils.isEmpty(sceneName)) {
            return JniApi.resultOf(false, "Parameter missing.");
        }
        // Success is reported regardless of what getMultiValues returns.
        return JniApi.resultOf(true, MemoryStore.getInstance().getMultiValues(sceneName));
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
