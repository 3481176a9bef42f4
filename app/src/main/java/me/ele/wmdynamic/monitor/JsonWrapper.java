/*
 * Holds one fastjson object, set at construction and returned unchanged by getData.
 */
package me.ele.wmdynamic.monitor;

import com.alibaba.fastjson.JSONObject;

public class JsonWrapper {
    private JSONObject data;

    public JsonWrapper(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
