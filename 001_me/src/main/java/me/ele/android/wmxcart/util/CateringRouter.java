/*
 * Builds and dispatches in-app router URIs for the catering flow. It can build a must-buy layer
 * URI for a store, open a restaurant page through the cateringV3 scheme, or turn a cart result map
 * into a catering URI. The URI builders return the request's string form so callers can keep or
 * dispatch it, while routeCartResult both dispatches the URI and returns it.
 */
package me.ele.android.wmxcart.util;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.router.UriRequest;
import me.ele.router.scheme.SchemeRequest;

public class CateringRouter {

    private static final String SCHEME = "eleme://cateringV3";


    /**
     * The JSON object is attached as the requestParams parameter, with the store id copied into it
     * as eleStoreId and the other three entries set to fixed "*" strings.
     */
    public static String buildMustBuyUrl(String restaurantId, Context context) {

        final JSONObject object = new JSONObject();
        object.put("latitude", "*");
        object.put("longitude", "*");
        object.put("eleStoreId", restaurantId);
        object.put("bizExt", "*");

        UriRequest req = UriRequest.builder(context, "eleme://wm_spd_mustBuyLayer")
                .appendParam("restaurant_id", restaurantId)
                .appendParam("pageId", "MustBuy")
                .addParam("requestParams", object)
                .build();
        return req.toString();
    }

    public static void openRestaurant(Context context, String restaurantId) {
        openRestaurantPage(context, restaurantId, true);
    }

    public static void openRestaurantPage(Context context, String restaurantId, boolean notForceRefresh) {
        // Clear-top plus single-top brings an existing page to the front, dropping the pages above
        // it, instead of stacking a new one. notForceRefresh is passed under the name notRefresh.
        SchemeRequest.newBuilder(context, SCHEME)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .addParam("restaurant_id", restaurantId)
                .addParam("notRefresh", notForceRefresh)
                .dispatch();
    }


    public static String routeCartResult(Context context, String restaurantId, JSONObject result) {
        String url = buildCartUrl(context, result);
        SchemeDispatcher.dispatchUrl(context, url);
        return url;
    }

    public static String buildCartUrl(Context context, JSONObject result) {
        UriRequest.Builder builder = UriRequest.builder(context, "eleme://catering");
        for (String key : result.keySet()) {
            // By operator precedence the cart_result key itself is always skipped, while
            // cart_operations and alsc_store_id are skipped only when cart_result is true. For
            // example, {cart_result:true, alsc_store_id:1, a:2} yields only a, but with
            // cart_result false alsc_store_id is kept.
            if ("cart_result".equals(key) ||
                    (result.containsKey("cart_result") ? result.getBoolean("cart_result") : false)
                            && ("cart_operations".equals(key) || "alsc_store_id".equals(key))) {
                continue;
            }
            Object value = result.get(key);
            if (value instanceof Map) {
                builder.appendParam(key, value.toString());//嵌套map的参数，需要转成json字符串放到uri里
            } else {
                builder.addParam(key, value);
            }
        }
        UriRequest req = builder.build();
        return req.toString();
    }
}
