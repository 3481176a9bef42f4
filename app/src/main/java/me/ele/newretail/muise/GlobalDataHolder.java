/*
 * Process-wide static store for one JSON object. setData ignores null and copies top-level
 * entries. getData returns a fresh empty object when unset, so writes to it are not kept.
 */
package me.ele.newretail.muise;

import com.alibaba.fastjson.JSONObject;

public class GlobalDataHolder {
    static JSONObject data;

    public static void setData(JSONObject source) {
        if (source == null) {
            return;
        }

        if (data == null) {
            data = new JSONObject();
        } else {
            data.clear();
        }

        data.putAll(source);
    }

    public static JSONObject getData() {
        if (data == null) {
            return new JSONObject();
        } else {
            return data;
        }
    }

    public static void clearData() {
        if (data != null) {
            data.clear();
            data = null;
        }
    }
}
