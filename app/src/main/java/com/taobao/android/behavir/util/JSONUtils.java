/*
 * Builds small fastjson objects and searches nested JSON for chosen keys. The three-pair
 * buildObject overload hands its object to JSONBuilder, which fills that same object in place.
 * getValues walks objects and arrays depth first through getValuesHelper. It collects the first
 * value it finds for each wanted key and stops early once all of them are found.
 */
package com.taobao.android.behavir.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class JSONUtils {


    /**
     * Wraps Collections.emptyMap, so any attempt to add to this shared instance fails rather than
     * changing it for every caller.
     */
    public static final JSONObject EMPTY_JSON = new JSONObject(Collections.<String, Object>emptyMap());

    @Nullable
    public static Set<String> getSchemeIdSetFromPlanItem(PlanConfigContentItem planConfigContentItem) {
        if(planConfigContentItem!=null
                && planConfigContentItem.getUpp()!=null
                && planConfigContentItem.getUpp().getJSONObject("resource")!=null) {
            return planConfigContentItem.getUpp().getJSONObject("resource").keySet();
        }
        return null;
    }

    public static @NonNull JSONObject buildObject(String key1, Object value1) {
        // Capacity 2 is enough for one key; the three-key overload below uses 4.
        JSONObject object = new JSONObject(2);
        object.put(key1, value1);
        return object;
    }

    public static @NonNull JSONObject buildObject(String key1, Object value1, String key2, Object value2) {
        JSONObject object = new JSONObject(4);
        object.put(key1, value1);
        object.put(key2, value2);
        return object;
    }

    public static @NonNull JSONObject buildObject(String key1, Object value1, String key2, Object value2, String key3, Object value3) {
        // The builder wraps this object rather than copying it, so build() returns this very
        // instance.
        JSONObject object = new JSONObject(4);
        return new JSONBuilder(object).put(key1, value1)
                .put(key2, value2)
                .put(key3, value3)
                .build();
    }

    /**
     * Mutates its single JSONObject in place, and build() returns that object without copying, so
     * later put calls still change an object that was already built.
     */
    public static class JSONBuilder {

        private final JSONObject mJsonObject;

        public JSONBuilder() {
            mJsonObject = new JSONObject();
        }

        public JSONBuilder(JSONObject jsonObject) {
            // Shares the caller's object; puts through the builder are visible to whoever holds
            // it.
            mJsonObject = jsonObject;
        }

        public JSONBuilder put(String key, Object value) {
            mJsonObject.put(key, value);
            return this;
        }

        public JSONObject build() {
            return mJsonObject;
        }
    }

    public static JSONBuilder getBuilder() {
        return new JSONBuilder();
    }

    public static int getExpectedSizeForHashMap(int size) {
        // Gives a capacity that holds size entries under the default 0.75 load factor without
        // resizing. For example, 3 gives ceil(4.0) = 4, 4 gives ceil(5.33) = 6, and 0 gives 0.
        return (int) Math.ceil(size / 0.75);
    }

    /**
     * 遍历 JSON ，把 value 存到 JSONObject 里
     */
    public static @NonNull JSONObject getValues(JSON json, String... keys) {
        if (json == null) {
            // A null input yields the shared read-only empty object, so callers must not add to
            // the result.
            return EMPTY_JSON;
        }
        final JSONObject result = new JSONObject(getExpectedSizeForHashMap(keys.length));
        // Duplicate keys collapse in the set, so the stop test counts distinct keys only.
        getValuesHelper(json, result, new HashSet<>(Arrays.asList(keys)));
        return result;
    }

    private static void getValuesHelper(JSON inputJson, JSONObject outputJsonObj, Set<String> interestSet) {
        // Only wanted keys ever enter the output, so once its size reaches the set size every key
        // is found and the rest of the tree is skipped. With no keys this returns at once.
        if (outputJsonObj.size() >= interestSet.size()) {
            return;
        }
        if (inputJson instanceof JSONObject) {
            for (Map.Entry<String, Object> entry : ((JSONObject) inputJson).entrySet()) {
                final String key = entry.getKey();
                final Object value = entry.getValue();
                // The first occurrence in traversal order wins: an entry is checked, then its
                // value is searched at once, before the next sibling entry.
                if (interestSet.contains(key) && !outputJsonObj.containsKey(key)) {
                    outputJsonObj.put(key, value);
                }
                // The search descends even when this key matched, so other wanted keys nested
                // inside are still found.
                if (value instanceof JSON) {
                    getValuesHelper((JSON) value, outputJsonObj, interestSet);
                }
            }
        } else if (inputJson instanceof JSONArray) {
            for (Object object : ((JSONArray) inputJson)) {
                // Strings, numbers and other plain elements cannot hold keys and are skipped.
                if (object instanceof JSON) {
                    getValuesHelper((JSON) object, outputJsonObj, interestSet);
                }
            }
        }
    }

    public static boolean isValidJSONArray(final JSONArray jsonArray) {
        // Valid here means non-null and non-empty.
        if (jsonArray == null) {
            return false;
        }
        return !jsonArray.isEmpty();
    }

    public static boolean isValidJSONObject(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        return !jsonObject.isEmpty();
    }

}
