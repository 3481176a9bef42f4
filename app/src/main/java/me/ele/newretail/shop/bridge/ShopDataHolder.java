/*
 * Keeps one process-wide JSON snapshot of shop data: setData replaces its contents, getData reads
 * it, and clear drops it.
 */
package me.ele.newretail.shop.bridge;

import com.alibaba.fastjson.JSONObject;

public class ShopDataHolder {

    static JSONObject data;

    public static void setData(JSONObject data) {
        // A null argument is ignored, so the previous snapshot stays.
        if (data == null) {
            return;
        }

        // The existing object is reused and refilled, so references handed out earlier by getData
        // see the new contents.
        if (ShopDataHolder.data == null) {
            ShopDataHolder.data = new JSONObject();
        } else {
            ShopDataHolder.data.clear();
        }
        ShopDataHolder.data.putAll(data);
    }

    public static JSONObject getData() {
        // With no snapshot set, a new empty object is returned each time, and writes to it are not
        // kept.
        return data == null ? new JSONObject() : data;
    }

    public static void clear() {
        if (data != null) {
            data.clear();
            data = null;
        }
    }
}
