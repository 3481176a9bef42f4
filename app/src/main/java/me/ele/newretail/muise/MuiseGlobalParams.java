/*
 * Holds one process-wide JSON map in a static field. setData replaces its contents, getData never
 * returns null, and clearData drops the map.
 */
package me.ele.newretail.muise;

import com.alibaba.fastjson.JSONObject;

public class MuiseGlobalParams {

    static JSONObject data;// key, value 使用json对象

    public static void setData(JSONObject values) {
        if (values == null) {
            return;
        }

        // A null argument was already rejected, so existing data is never cleared by a null call.
        if (data == null) {
            data = new JSONObject();
        } else {
            data.clear();
        }

        data.putAll(values);
    }

    public static JSONObject getData() {
        // When unset, a new empty object is returned each time, so writes to it are lost.
        return data == null ? (new JSONObject()) : data;
    }

    public static void clearData() {
        if (data != null) {
            data.clear();
            data = null;
        }
    }
}
