/*
 * Reads the "items" array and the "template" object from a fastjson object; the object passed in
 * must be non-null.
 */
package me.ele.component.magex.render;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ItemJsonUtils {
    public static com.alibaba.fastjson.JSONArray getItems(com.alibaba.fastjson.JSONObject jsonObject) {
        return jsonObject.getJSONArray("items");
    }
    public static com.alibaba.fastjson.JSONObject getTemplate(com.alibaba.fastjson.JSONObject jsonObject) {
        return jsonObject.getJSONObject("template");
    }
}
