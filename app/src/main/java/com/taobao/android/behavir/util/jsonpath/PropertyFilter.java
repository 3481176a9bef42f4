/*
 * Replaces each JSONObject in the input with its value for one property, or with all of its values
 * for "*"; a non-object entry throws ClassCastException.
 */
package com.taobao.android.behavir.util.jsonpath;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class PropertyFilter implements JsonPathFilterBase {
    private final String propertyName;

    public PropertyFilter(String propertyName) {
        this.propertyName = propertyName;
    }

    @Override
    public JSONArray apply(JSONArray jsonObjects) {
        JSONArray result = new JSONArray();
        if ("*".equals(propertyName)) {
            for (JSONObject jsonObject : (Iterable<JSONObject>) (Iterable) jsonObjects) {
                result.addAll(jsonObject.values());
            }
        } else {
            for (JSONObject jsonObject : (Iterable<JSONObject>) (Iterable) jsonObjects) {
                Object value = jsonObject.get(propertyName);
                // Objects without the property, or holding null for it, add nothing. For
                // [{"a":1},{"b":2}] with "a", the result is [1].
                if (value != null) {
                    result.add(value);
                }
            }
        }
        return result;
    }

}
