/*
 * Static helpers shared by every handler registered behind the native bridge: they read positional
 * arguments without index errors and flatten results into a String array of alternating keys and
 * values. Handlers implement call, read inputs through argAt and stringAt, and return through
 * mapToStrings or buildResult and its wrappers, so callers pair each even index with the odd index
 * after it.
 */
package me.ele.android.lwalle.jni;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lwalle.util.WalleUtils;

/**
 * JNI API 接口
 */
public interface JniApi {
    /**
     * 调用JNI API
     *
     * @param params 参数
     * @return 返回执行结果
     */
    String[] call(Object[] params);

    /**
     * Returns null when params is null or empty, just as argAt does for any index past the end.
     */
    static String firstString(Object[] params) {
        return toStringOrNull(stringAt(params, 0));
    }

    static String stringAt(Object[] params, int idx) {
        return toStringOrNull(argAt(params, idx));
    }

    static Object firstArg(Object[] params) {
        return argAt(params, 0);
    }

    static Object argAt(Object[] params, int idx) {
        if (params != null && params.length > idx) {
            return params[idx];
        }
        return null;
    }

    /**
     * Flattens each entry into key then value, so {"a": 1} becomes ["a", "1"]; list and map values
     * are serialized to JSON, and null values become the empty string. A null or empty input is
     * replaced by one entry with key "-_-" and an empty value, so the array always has at least
     * two elements.
     */
    static String[] mapToStrings(Map<String, Object> result) {
        if (null == result || result.isEmpty()) {
            result = new HashMap<>();
            result.put("-_-", "");
        }

        final List<String> list = new ArrayList<>();
        for (Map.Entry<String, Object> entry : result.entrySet()) {
            list.add(entry.getKey());

            Object obj = entry.getValue();
            if (obj instanceof List) {
                list.add(JSON.toJSONString(WalleUtils.toVector((List<String>) obj)));
            } else if (obj instanceof Map) {
                list.add(JSON.toJSONString(WalleUtils.toHashMap((Map<String, String>) obj)));
            } else {
                list.add(null == obj ? "" : String.valueOf(obj));
            }
        }

        return list.toArray(new String[0]);
    }

    static String toStringOrNull(Object obj) {
        return obj == null ? null : obj.toString();
    }

    static String[] successResult(Object data) {
        return resultWithData(true, data);
    }

    static String[] resultWithData(boolean success, Object data) {
        return buildResult(success, data, "");
    }

    static String[] resultWithMessage(boolean success, String message) {
        return buildResult(success, null, message);
    }

    /**
     * Success and message are always present and data only when non-null, giving 4 or 6 strings;
     * the pair order follows HashMap iteration, not insertion, and message may be null.
     */
    static String[] buildResult(boolean success, Object data, String message) {
        Map<String, String> map = new HashMap<>();
        map.put("success", Boolean.toString(success));
        if (data instanceof List) {
            map.put("data", JSON.toJSONString(WalleUtils.toVector((List<String>) data)));
        } else if (data instanceof Map) {
            map.put("data", JSON.toJSONString(WalleUtils.toHashMap((Map<String, String>) data)));
        } else if (data != null) {
            map.put("data", String.valueOf(data));
        }
        map.put("message", message);

        final List<String> list = new ArrayList<>();
        if (!map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                list.add(entry.getKey());
                list.add(entry.getValue());
            }
        }

        return list.toArray(new String[0]);
    }
}
