/*
 * Answers the get_value_from_memory request by reading sceneName and key from the JSON payload. It
 * rejects the call when either one is empty, and otherwise returns whatever the shared MemoryStore
 * holds for that pair as a successful result.
 */
package me.ele.android.lwalle.jni.memory;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.lwalle.jni.JniApi;
import me.ele.android.lwalle.jni.JsonApi;

public class MemoryGetPlugin extends JsonApi {
    public static final String TAG = "JLWalleMemoryGet";
    public static final String NAME = "get_value_from_memory";

    @Override
    public String[] call(String callbackId, JSONObject data) {
        String sceneName = data.getString("sceneName");
        String key = data.getString("key");
        // TextUtils.isEmpty treats both null (a field absent from data) and "" as missing, so an
        // incomplete request never reaches the store.
        if (TextUtils.isEmpty(sceneName) || TextUtils.isEmpty(key)) {
            return JniApi.resultOf(false, "Parameter missing.");
        }
        // The flag is true whatever getValues returns, and its return becomes the payload.
        return JniApi.resultOf(true, MemoryStore.getInstance().getValues(sceneName, key));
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
