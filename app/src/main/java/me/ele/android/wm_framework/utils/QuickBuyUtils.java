/*
 * Turns URL query strings into a fastjson object, and opens the quick-buy cart route with a JSON
 * payload through the scheme dispatcher.
 */
package me.ele.android.wm_framework.utils;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.router.RouteRequest;

public class QuickBuyUtils {

    public static JSONObject parseQueryParams(String url) {
        JSONObject params = new JSONObject();
        Uri uri = Uri.parse(url);
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            if (value != null) {
                params.put(key, value);
            }
        }
        return params;
    }

    public static void openQuickBuy(Context context, JSONObject transferData) {
        String target = "eleme://wm_xaas/cart/quickbuy";
        String queryKey = "params";
        // The whole transferData object is attached as the single "params" query parameter of the
        // route URL.
        String url = RouteRequest.newBuilder(context, target)
                .addParam(queryKey, transferData)
                .build().toString();
        SchemeDispatcher.dispatchUrl(context, url);
    }
}
