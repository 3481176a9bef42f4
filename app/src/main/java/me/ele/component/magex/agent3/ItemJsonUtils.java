/*
 * Reads the "items" array and the "template" object from a JSON object. A null argument throws,
 * and a missing key gives null.
 */
package me.ele.component.magex.agent3;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ItemJsonUtils {

    public static JSONArray getItems(JSONObject jsonObject) {
        return jsonObject.getJSONArray("items");
    }

    public static JSONObject getTemplate(JSONObject jsonObject) {
        return jsonObject.getJSONObject("template");
    }

}
