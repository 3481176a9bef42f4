/*
 * Holds one JSONObject reference, set at construction and only read back afterwards.
 */
package me.ele.wmdynamic.util;

import com.alibaba.fastjson.JSONObject;

public class JsonHolder {
    private JSONObject json;
    public JsonHolder(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
