/*
 * Builds analytics parameter maps for new-retail order pages and reports them as exposure or click
 * events through UTTrackerUtil. Two builders produce the common keys is_nr, biz_type, order_id and
 * restaurant_id: one reads the shop hash from an OrderStatusInfo, the other takes a raw id. Each
 * public sender picks a builder, the schedule variants add a scheduleId key, and the spmc/spmd
 * pair is wrapped in an anonymous SpmProvider. No state is shared between calls, since every call
 * builds a fresh map.
 */
package me.ele.newretail.order.ui.detail.tracking;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.newretail.order.model.OrderStatusInfo;

public class OrderTracker {

    /**
     * When orderStatus is null, restaurant_id becomes an empty string; otherwise getEleShopHash's
     * return value is stored exactly as returned.
     */
    public static Map<String, String> buildParamsForShop(long orderId, OrderStatusInfo orderStatus) {
        HashMap<String, String> params = new HashMap<>();
        params.put("is_nr", "1");
        params.put("biz_type", "1");
        params.put("order_id", String.valueOf(orderId));
        if (orderStatus != null) {
            params.put("restaurant_id", orderStatus.getEleShopHash());
        } else {
            params.put("restaurant_id", "");
        }
        return params;
    }

    /**
     * A null or empty restaurantId both yield an empty restaurant_id. For example,
     * buildParamsForId(42, null) gives order_id "42" and restaurant_id "".
     */
    public static Map<String, String> buildParamsForId(long orderId, String restaurantId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("is_nr", "1");
        params.put("biz_type", "1");
        params.put("order_id", String.valueOf(orderId));
        if (!TextUtils.isEmpty(restaurantId)) {
            params.put("restaurant_id", restaurantId);
        } else {
            params.put("restaurant_id", "");
        }
        return params;
    }

    public static void exposeWithRestaurant(String pageName, long orderId, OrderStatusInfo orderStatus, final String spmc, final String spmd) {
        // The provider returns the captured spmc and spmd. They are declared final so the
        // anonymous class can capture them.
        UTTrackerUtil.trackExpo(pageName, buildParamsForShop(orderId, orderStatus), new UTTrackerUtil.SpmProvider() {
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

    /**
     * Uses the same parameters as exposeWithRestaurant but records a click instead of an exposure.
     */
    public static void clickWithRestaurant(String pageName, long orderId, OrderStatusInfo orderStatus, final String spmc, final String spmd) {
        UTTrackerUtil.trackClick(pageName, buildParamsForShop(orderId, orderStatus), new UTTrackerUtil.SpmProvider() {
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

    /**
     * Uses the id-based builder, so an empty or null restaurantId is reported as "".
     */
    public static void exposeWithRestaurantId(String pageName, long orderId, String restaurantId, final String spmc, final String spmd) {
        UTTrackerUtil.trackExpo(pageName, buildParamsForId(orderId, restaurantId), new UTTrackerUtil.SpmProvider() {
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

    /**
     * The click counterpart of exposeWithRestaurantId.
     */
    public static void clickWithRestaurantId(String pageName, long orderId, String restaurantId, final String spmc, final String spmd) {
        UTTrackerUtil.trackClick(pageName, buildParamsForId(orderId, restaurantId), new UTTrackerUtil.SpmProvider() {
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

    /**
     * The whole build-and-track sequence sits inside the try, so any exception from it is printed
     * and not passed to the caller.
     */
    public static void exposeWithSchedule(String pageName, long orderId, String restaurantId, String scheduleId, final String spmc, final String spmd) {
        try {
            Map<String, String>  param = buildParamsForId(orderId,restaurantId);
            // The builder returns a new HashMap, so this extra key affects only this event. A null
            // scheduleId is stored as a null value.
            param.put("scheduleId",scheduleId);
            UTTrackerUtil.trackExpo(pageName, param, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return spmc;
                }

                @Override
                public String getSpmd() {
                    return spmd;
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors exposeWithSchedule but records a click, with the same error handling.
     */
    public static void clickWithSchedule(String pageName, long orderId, String restaurantId, String scheduleId, final String spmc, final String spmd) {
        try {
            Map<String, String>  param = buildParamsForId(orderId,restaurantId);
            param.put("scheduleId",scheduleId);

            UTTrackerUtil.trackClick(pageName, param, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return spmc;
                }

                @Override
                public String getSpmd() {
                    return spmd;
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

}
