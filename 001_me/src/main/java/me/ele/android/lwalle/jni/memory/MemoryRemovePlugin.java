/*
 * Handles remove_value_from_memory. It checks that a scene name is present, queries the shared
 * MemoryStore with that scene and a key that may be absent, and reports the store's boolean answer
 * as Success or Fail.
 */
package me.ele.android.lwalle.jni.memory;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.lwalle.jni.JniApi;
import me.ele.android.lwalle.jni.JsonApi;

public class MemoryRemovePlugin extends JsonApi {
    public static final String TAG = "JLWalleMemoryRemove";
    public static final String NAME = "remove_value_from_memory";

    @Override
    public String[] call(String callbackId, JSONObject data) {
        String sceneName = data.getString("sceneName");
        String key = data.getString("key");
        // Only the scene name is checked here, so a null or empty key is forwarded to the store as
        // it is.
        if (TextUtils.isEmpty(sceneName)) {
            return JniApi.resultOf(false, "Parameter missing.");
        }
        // removes the key, or the whole scene when no key is given
        boolean result = MemoryStore.getInstance().contains(sceneName, key);
        // The flag and the message both follow the store's boolean: true gives "Success" and false
        // gives "Fail".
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
