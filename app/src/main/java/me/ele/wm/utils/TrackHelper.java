/*
 * Thin wrappers over UTTrackerUtil for click and exposure tracking. The shop-id overloads put the
 * id under restaurant_id, merge the optional args on top, and pass the map along with an
 * SpmProvider that returns the given spmc and spmd.
 */
package me.ele.wm.utils;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;

public class TrackHelper {

    //点击埋点
    public static void trackClick(String pageName, String spmc, String spmd, String shopId) {
        trackClick(pageName, spmc, spmd, shopId, null);
    }


    public static void trackClick(String pageName, String spmc, String spmd, String shopId, Map<String, String> args) {
        Map<String, String> m = new HashMap();
        m.put("restaurant_id", shopId);
        // args are merged after restaurant_id, so an args entry with that key replaces the shop
        // id.
        if (args != null)
            m.putAll(args);
        trackClick(pageName, spmc, spmd, m);
    }

    public static void trackClick(String pageName, String spmc, String spmd, Map<String, String> args) {
        // The anonymous provider just returns the captured spmc and spmd for UTTrackerUtil to
        // read.
        UTTrackerUtil.trackClick(pageName, args, new UTTrackerUtil.SpmProvider() {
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


    //曝光埋点
    public static void trackExposure(String pageName, String spmc, String spmd, String shopId) {
        trackExposure(pageName, spmc, spmd, shopId, null);
    }


    public static void trackExposure(String pageName, String spmc, String spmd, String shopId, Map<String, String> args) {
        Map<String, String> m = new HashMap();
        m.put("restaurant_id", shopId);
        // Same merge order as for clicks: an args value for restaurant_id overrides shopId.
        if (args != null)
            m.putAll(args);
        trackExposure(pageName, spmc, spmd, m);
    }

    public static void trackExposure(String pageName, String spmc, String spmd, Map<String, String> args) {
        UTTrackerUtil.trackExpo(pageName, args, new UTTrackerUtil.SpmProvider() {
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
