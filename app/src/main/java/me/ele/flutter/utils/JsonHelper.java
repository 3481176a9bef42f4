/*
 * Static helpers around fastjson that catch their own errors instead of throwing. They parse an
 * object with the UseBigDecimal feature cleared, and recursively replace Boolean values in nested
 * maps and lists. They also parse a JSON array into strings and serialize with a fallback string.
 * Getters read JSONObject fields, returning null or a default and logging through FlutterLogger on
 * failure.
 */
package me.ele.flutter.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.log.LogUtil2;

public class JsonHelper {
    public static Map<String, Object> parseJsonObject(String jsonStr) {
        // Null or empty input returns null without calling the parser.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        try {
            /*
            fastjson在解析数字时, 可能以BigDecimal的形式解析, 这里去掉该特性
             */
            int depericatedFeatures = (JSON.DEFAULT_PARSER_FEATURE & ~Feature.UseBigDecimal.mask);
            // The mask clears only the UseBigDecimal bit from the default parser features. The
            // JSONObject is returned directly because it implements Map; any parse exception gives
            // null.
            JSONObject paramsJson = JSON.parseObject(jsonStr, JSONObject.class, depericatedFeatures);
            return paramsJson;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 规格化布尔值, 保证规格化后的布尔值只存在 Boolean.TRUE 和 Boolean.FALSE 两个对象实例
     */
    @SuppressWarnings("unchecked")
    public static void normalizeBooleans(Object object) {
        // Scalars and null are left alone; maps and lists are walked recursively to any depth.
        if (object instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) object;
            normalizeMap(map);
        } else if (object instanceof List) {
            List<Object> objectList = (List<Object>) object;
            normalizeList(objectList);
        }
    }

    private static void normalizeMap(Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                boolean boolValue = (Boolean) value;
                Object newValue = boolValue ? Boolean.TRUE : Boolean.FALSE;
                // Entry.setValue replaces the value without changing the map's structure, so the
                // iteration is not disturbed.
                entry.setValue(newValue);
            } else {
                normalizeBooleans(value);
            }
        }
    }


    private static void normalizeList(List<Object> objectList) {
        for (int i = 0; i < objectList.size(); i++) {
            Object object = objectList.get(i);
            if (object instanceof Boolean) {
                boolean boolValue = (Boolean) object;
                Object newValue = boolValue ? Boolean.TRUE : Boolean.FALSE;
                // Replacing by index keeps the list size unchanged while the loop walks it.
                objectList.set(i, newValue);
            } else {
                normalizeBooleans(object);
            }
        }
    }

    @NonNull
    public static List<String> parseStringList(String jsonStr) {
        List<String> stringList = new ArrayList<>();
        try {
            JSONArray jsonArray = JSON.parseArray(jsonStr);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    String value = jsonArray.getString(i);
                    stringList.add(value);
                }
            }
        } catch (Throwable throwable) {
            LogUtil2.error("JsonHelper", "parseStringList error, e=" + throwable);
        }
        return stringList;
    }

    public static String toJsonString(Object object, String defValue) {
        // defValue is returned only when toJSONString throws; otherwise its result is returned as
        // is.
        String result = defValue;
        try {
            result = JSON.toJSONString(object);
        } catch (Throwable throwable) {
            LogUtil2.error("JsonHelper", "toJSONString error, e=" + throwable);
        }
        return result;
    }


    //region 简化JSONObject的使用

    @Nullable
    public static JSONObject getJSONObject(@NonNull JSONObject jsonObj, @NonNull String name) {
        try {
            return jsonObj.getJSONObject(name);
        } catch (Throwable e) {
            logError("---[getJsonObject]---error---" + e);
        }
        return null;
    }

    @Nullable
    public static Boolean getBoolean(@NonNull JSONObject jsonObj, @NonNull String name) {
        try {
            return jsonObj.getBoolean(name);
        } catch (Throwable e) {
            logError("---[getBoolean]---error---" + e);
        }
        return null;
    }

    public static boolean getBooleanOrDefault(@NonNull JSONObject jsonObj, @NonNull String name, boolean defValue) {
        // A null result, whether from an absent key or a logged conversion error, becomes
        // defValue.
        Boolean b = getBoolean(jsonObj, name);
        return b != null ? b : defValue;
    }

    @Nullable
    public static String getString(@NonNull JSONObject jsonObj, @NonNull String name) {
        return getStringOrDefault(jsonObj, name, null);
    }

    @Nullable
    public static String getStringOrDefault(@NonNull JSONObject jsonObj, @NonNull String name, @Nullable String defValue) {
        try {
            return jsonObj.getString(name);
        } catch (Throwable e) {
            logError("---[getString]---error---" + e);
        }
        return defValue;
    }
    //endregion

    //region private methods

    private static void logError(@NonNull String errorMsg) {
        // The getters log as warnings through FlutterLogger under the tag "JsonHelper", while
        // parseStringList and toJsonString log through LogUtil2.error.
        FlutterLogger.logWarn("JsonHelper", errorMsg);
    }
    //endregion
}
