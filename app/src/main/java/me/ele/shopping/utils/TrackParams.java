/*
 * Builds the tracking parameter map for a dish event from the shop id, dish id, source and tab
 * name.
 */
package me.ele.shopping.utils;

import android.support.v4.util.ArrayMap;

import java.util.Map;

public class TrackParams {


    public static Map<String, Object> buildDishParams(String shopId, String dishId, int from, String tabName) {
        Map<String, Object> map = new ArrayMap<>(4);
        map.put("restaurant_id", shopId);
        map.put("dish_id", dishId);

        // Integer.MIN_VALUE means there is no source, and from is then left out of the map.
        if (from != Integer.MIN_VALUE) {
            map.put("from", from);
        }

        map.put("tab_name", tabName);
        return map;
    }
}
