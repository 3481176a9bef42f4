/*
 * Wraps an ability's input JSON. Version and type are read from the top level, while the key
 * lookups read from the nested "params" object and return null when that object is absent.
 */
package com.taobao.android.abilitykit;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class AKBaseAbilityData {
    private final JSONObject inputJson;
    private final JSONObject params;

    /**
     * A null inputJson throws NullPointerException here; the JSON entry point in AKBaseAbility
     * rejects null before building this.
     */
    public AKBaseAbilityData(JSONObject inputJson) {
        this.inputJson = inputJson;
        params = inputJson.getJSONObject("params");
    }

    public String getVersion() {
        return inputJson.getString("version");
    }

    public String getAbilityType() {
        return inputJson.getString("type");
    }

    public JSONObject getJSONObject(String key) {
        return params==null?null:params.getJSONObject(key);
    }

    public JSONArray getJSONArray(String key) {
        return params==null?null:params.getJSONArray(key);
    }

    public String getString(String key) {
        return params==null?null:params.getString(key);
    }

    public Object get(String key) {
        return params==null?null:params.get(key);
    }

}
