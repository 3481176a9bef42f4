package me.ele.android.wmxcart.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.router.RouteRequest;

public class CartRouter {

    /**
     * requestParams carries the literal "*" for latitude, longitude and bizExt next to the store
     * id.
     */
    public static String buildMustBuyUrl(String restaurantId, String cartTag, Context context, String spmB, String pageName) {
        JSONObject requestParams = new JSONObject();
        requestParams.put("latitude", "*");
        requestParams.put("longitude", "*");
        requestParams.put("eleStoreId", restaurantId);
        requestParams.put("bizExt", "*");
        JSONObject utParams = new JSONObject();
        utParams.put("restaurant_id", restaurantId);

        RouteRequest.Builder builder = RouteRequest.newBuilder(context, "eleme://wm_spd_mustBuyLayer")
                .appendParam("restaurant_id", restaurantId)
                .putParam("utParams", utParams)
                .appendParam("pageId", "MustBuy")
                .appendParam("pageName", pageName)
                .appendParam("spmB", spmB)
                .putParam("requestParams", requestParams);
        // A null or empty cartTag omits cart_tag entirely instead of sending an empty value.
        if (!TextUtils.isEmpty(cartTag)) {
            builder.appendParam("cart_tag", cartTag);
        }
        return builder.build().toString();
    }

    /**
     * Same route as buildMustBuyUrl without pageName and spmB.
     */
    public static String buildMustBuyUrlWithoutPage(String restaurantId, String cartTag, Context context) {
        JSONObject requestParams = new JSONObject();
        requestParams.put("latitude", "*");
        requestParams.put("longitude", "*");
        requestParams.put("eleStoreId", restaurantId);
        requestParams.put("bizExt", "*");
        JSONObject utParams = new JSONObject();
        utParams.put("restaurant_id", restaurantId);

        RouteRequest.Builder builder = RouteRequest.newBuilder(context, "eleme://wm_spd_mustBuyLayer")
                .appendParam("restaurant_id", restaurantId)
                .appendParam("pageId", "MustBuy")
                .putParam("utParams", utParams)
                .putParam("requestParams", requestParams);
        if (!TextUtils.isEmpty(cartTag)) {
            builder.appendParam("cart_tag", cartTag);
        }

        return builder.build().toString();
    }


    /**
     * Dispatches through SchemeDispatcher, then returns the same URL.
     */
    public static String openCatering(Context context, JSONObject jsonObject) {
        String url = buildCateringUrl(context, jsonObject);
        SchemeDispatcher.dispatchUrl(context, url);
        return url;
    }


    public static String buildCateringUrl(Context context, JSONObject jsonObject) {
        RouteRequest.Builder builder = RouteRequest.newBuilder(context, "eleme://catering");
        // cart_result itself is never forwarded; when true, cart_operations and alsc_store_id are
        // dropped as well, so {cart_result:true, cart_operations:[..], shop:"5"} yields only shop.
        for (String key : jsonObject.keySet()) {
            if ("cart_result".equals(key)) {
                continue;
            }
            boolean cartResult = jsonObject.containsKey("cart_result") ? jsonObject.getBoolean("cart_result") : false;
            if (cartResult && ("cart_operations".equals(key) || "alsc_store_id".equals(key))) {
                continue;
            }
            Object value = jsonObject.get(key);
            // Map values, including nested JSONObjects, are appended as their toString text; other
            // values go through putParam as objects.
            if (value instanceof Map) {
                builder.appendParam(key, value.toString());
            } else {
                builder.putParam(key, value);
            }
        }
        return builder.build().toString();
    }


}
