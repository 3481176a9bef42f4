/*
 * Keeps long values in a "nativeLog" JSON object nested inside a data object. putNativeLog creates
 * that object on first write, and getNativeLog reads it back from an ApiResponse's data, returning
 * 0 when anything is missing.
 */
package me.ele.warlock.extlink.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.lmagex.model.ApiResponse;

/**
 * 读写数据中 "nativeLog" 节点下的时间记录
 */
public class PromotionData {

    public static void putNativeLog(JSONObject data, String key, long value) {
        if (data == null || TextUtils.isEmpty(key)) {
            return;
        }

        // An existing node is reused, so earlier keys stay.
        JSONObject nativeLog = data.getJSONObject("nativeLog");
        if (null == nativeLog) {
            nativeLog = new JSONObject();
            data.put("nativeLog", nativeLog);
        }

        nativeLog.put(key, value);
    }

    public static long getNativeLog(ApiResponse response, String key) {
        if (response == null || response.getData() == null || TextUtils.isEmpty(key)) {
            return 0L;
        }

        JSONObject nativeLog = response.getData().getJSONObject("nativeLog");
        if (nativeLog != null) {
            Object time = nativeLog.get(key);
            // Only a boxed Long is accepted, so a value held as an Integer or String reads as 0.
            if (time instanceof Long) {
                return (long) time;
            }
        }

        return 0L;
    }

}
