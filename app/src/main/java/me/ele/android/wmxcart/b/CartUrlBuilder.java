/*
 * Builds router URLs for a store's must-buy layer and for the catering cart page, and can pass the
 * cart URL to the scheme dispatcher. Each method fills a Request2 builder with a fixed scheme and
 * query parameters, then returns the built request as a string.
 */
package me.ele.android.wmxcart.b;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.router.Request2;

public class CartUrlBuilder {

    /**
     * Same URL as the basic variant, plus pageName and spmB. The restaurant id goes into
     * restaurant_id and also into the requestParams JSON as eleStoreId.
     */
    public static String buildMustBuyLayerUrl(String restaurantId, String cartTag, Context context,
                                              String spmB, String pageName) {
        JSONObject params = new JSONObject();
        params.put("latitude", "*");
        params.put("longitude", "*");
        params.put("eleStoreId", restaurantId);
        params.put("bizExt", "*");
        Request2.Builder requestBuilder = Request2.builder(context, "eleme://wm_spd_mustBuyLayer")
                .appendParam("restaurant_id", restaurantId)
                .appendParam("pageId", "MustBuy")
                .appendParam("pageName", pageName)
                .appendParam("spmB", spmB)
                .param("requestParams", params);
        // cart_tag is appended only when it is neither null nor empty.
        if (!TextUtils.isEmpty(cartTag)) {
            requestBuilder.appendParam("cart_tag", cartTag);
        }
        return requestBuilder.build().toString();
    }

    /**
     * Like buildMustBuyLayerUrl but without the pageName and spmB parameters.
     */
    public static String buildMustBuyLayerUrlBasic(String restaurantId, String cartTag, Context context) {
        JSONObject params = new JSONObject();
        params.put("latitude", "*");
        params.put("longitude", "*");
        params.put("eleStoreId", restaurantId);
        params.put("bizExt", "*");
        Request2.Builder requestBuilder = Request2.builder(context, "eleme://wm_spd_mustBuyLayer")
                .appendParam("restaurant_id", restaurantId)
                .appendParam("pageId", "MustBuy")
                .param("requestParams", params);
        if (!TextUtils.isEmpty(cartTag)) {
            requestBuilder.appendParam("cart_tag", cartTag);
        }
        return requestBuilder.build().toString();
    }

    /**
     * Dispatches the built URL, then returns the same string to the caller.
     */
    public static String openCartUrl(Context context, JSONObject params) {
        String cartUrl = buildCartUrl(context, params);
        SchemeDispatcher.dispatch(context, cartUrl);
        return cartUrl;
    }

    public static String buildCartUrl(Context context, JSONObject params) {
        Request2.Builder requestBuilder = Request2.builder(context, "eleme://catering");
        Set<String> keys = params.keySet();
        for (String key : keys) {
            // && binds tighter than ||, so cart_result itself is always dropped. cart_operations
            // and alsc_store_id are dropped only when cart_result is true. For example,
            // {cart_result:false, alsc_store_id:"1"} keeps alsc_store_id.
            if ("cart_result".equals(key) || (params.containsKey("cart_result") ? params.getBoolean("cart_result") : false)
                    && ("cart_operations".equals(key) || "alsc_store_id".equals(key))) {
                continue;
            }
            Object object = params.get(key);
            // Map values, including nested fastjson JSONObjects, go through appendParam as their
            // toString text. Other values are passed to param as they are.
            if (object instanceof Map) {
                requestBuilder.appendParam(key, object.toString());
            } else {
                requestBuilder.param(key, object);
            }
        }
        return requestBuilder.build().toString();
    }
}
