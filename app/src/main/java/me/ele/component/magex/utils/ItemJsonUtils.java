/*
 * Reads the "items" array and the "template" object from a fastjson object; a null argument throws
 * NullPointerException.
 */
package me.ele.component.magex.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ItemJsonUtils {

    public static JSONArray getItems(JSONObject data) {
        return data.getJSONArray("items");
    }

    public static JSONObject getTemplate(JSONObject data) {
        return data.getJSONObject("template");
    }
}
