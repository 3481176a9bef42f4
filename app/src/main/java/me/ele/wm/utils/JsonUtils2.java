/*
 * Converts a JSON object string into a flat map of string keys to string values with fastjson, and
 * returns an empty map instead of failing.
 */
package me.ele.wm.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.log.LogFacade;

public class JsonUtils2 {
    private static transient IpChange $ipChange;

    @NonNull
    public static Map<String, String> stringToMap(String jsonStr) {
        if (AndroidInstantRuntime.support($ipChange, "30857")) {
            return (Map) $ipChange.ipc$dispatch("30857", new Object[]{jsonStr});
        }
        // The result is never null: empty input, a null parse result and a parse error all give an
        // empty map.
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(jsonStr)) {
            return result;
        }
        try {
            JSONObject jsonObject = JSONObject.parseObject(jsonStr);
            if (jsonObject == null) {
                return result;
            }
            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                // Each value is flattened with String.valueOf, so {"a":1,"b":{"c":2}} gives a="1"
                // and b="{\"c\":2}", and a JSON null becomes the text "null".
                result.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            return result;
        } catch (Exception e) {
            LogFacade.logError("wmframework", "JsonUtils", "stringToMap error ", e);
            // Cleared so that entries put before the exception are not returned.
            result.clear();
            return result;
        }
    }
}
