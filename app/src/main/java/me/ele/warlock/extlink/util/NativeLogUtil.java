/*
 * Reads and writes long values inside a nested "nativeLog" JSON object. The writer creates the
 * object on first use, and the reader falls back to 0.
 */
package me.ele.warlock.extlink.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.lmagex.model.ApiResponse;

/**
 * nativeLog 专用工具类
 */
public class NativeLogUtil {
    public static void putNativeLog(JSONObject entity, String key, long value) {
        // A null entity or empty key makes this a no-op.
        if (null != entity && !TextUtils.isEmpty(key)) {
            JSONObject nativeLogJson = entity.getJSONObject("nativeLog");
            if (nativeLogJson == null) {
                nativeLogJson = new JSONObject();
                entity.put("nativeLog", nativeLogJson);
            }
            nativeLogJson.put(key, value);
        }
    }

    public static long getNativeLog(ApiResponse response, String key) {
        if (response == null || response.getData() == null || TextUtils.isEmpty(key)) {
            return 0L;
        }
        JSONObject nativeLogJson = response.getData().getJSONObject("nativeLog");
        if (nativeLogJson != null) {
            Object value = nativeLogJson.get(key);
            // Only a boxed Long is returned; an Integer or other Number type under the key yields
            // 0L.
            if (value instanceof Long) {
                return (long) value;
            }
        }
        return 0L;
    }
}
