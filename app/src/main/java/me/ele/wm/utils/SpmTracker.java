/*
 * Builds restaurant click and exposure analytics events and passes them to UTTrackerUtil. The
 * restaurant variants start a fresh map holding the restaurant id, merge any caller extras, then
 * call the generic track methods, which wrap spmc and spmd in an anonymous SpmSource. No state is
 * kept between calls.
 */
package me.ele.wm.utils;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;

public class SpmTracker {
    public static void trackRestaurantClick(String pageName, String spmc, String spmd, String restaurantId) {
        trackRestaurantClick(pageName, spmc, spmd, restaurantId, null);
    }

    public static void trackRestaurantClick(String pageName, String spmc, String spmd, String restaurantId, Map<String, String> map) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Extras merged next can override this key, since putAll replaces existing entries; extras
        // {"restaurant_id":"9"} make the event carry "9".
        hashMap.put("restaurant_id", restaurantId);
        // A null extras map, as the four-argument overload passes, skips merging.
        if (map != null) {
            hashMap.putAll(map);
        }
        trackClick(pageName, spmc, spmd, hashMap);
    }

    public static void trackClick(String pageName, final String spmc, final String spmd, Map<String, String> trackMap) {
        // The SpmSource returns the captured strings unchanged whenever queried.
        UTTrackerUtil.trackClick(pageName, trackMap, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return spmd;
            }
        });
    }

    public static void trackRestaurantExposure(String pageName, String spmc, String spmd, String restaurantId) {
        trackRestaurantExposure(pageName, spmc, spmd, restaurantId, null);
    }

    public static void trackRestaurantExposure(String pageName, String spmc, String spmd, String restaurantId, Map<String, String> map) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("restaurant_id", restaurantId);
        if (map != null) {
            hashMap.putAll(map);
        }
        trackExposure(pageName, spmc, spmd, hashMap);
    }

    public static void trackExposure(String pageName, final String spmc, final String spmd, Map<String, String> trackMap) {
        // Mirrors trackClick but reports an exposure.
        UTTrackerUtil.trackExpo(pageName, trackMap, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return spmd;
            }
        });
    }
}
