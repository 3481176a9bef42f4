package me.ele.order.utils;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.jvsabtest.JarvisTools;
import me.ele.router.Request2;
import me.ele.service.account.AccountBridge;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class RateNavigator {

    /**
     * Passes a null request, so no query parameters are ever copied on this path.
     */
    public static boolean openRate(Context context, String orderId, boolean refresh, String sceneName) {
        return openRateWithUri(context, orderId, refresh, sceneName, null);
    }

    public static boolean openRateWithUri(Context context, String orderId, boolean refresh, String sceneName, Request2 request) {
        Map<String, Object> params = new HashMap<>();
        // On an exception the map keeps whatever keys were copied before the failure.
        try {
            //add uri query
            if (JarvisTools.isTargetValueNew("android_waimai_order_rate_params_0", "enable", "1", "1")
                    && request != null) {
                Uri uri = request.getUri();
                Set<String> paramNs = uri.getQueryParameterNames();
                if (paramNs != null) {
                    for (String key : paramNs) {
                        // For a key repeated in the query, Uri returns only its first value, so
                        // one entry per name is kept.
                        params.put(key, uri.getQueryParameter(key));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These puts come after the query copy, so a query key named userId, orderId or is_edit is
        // overwritten by the fixed value.
        params.put("userId", BaseApplication.getInstance(AccountBridge.class).getUserId());
        params.put("orderId", orderId);
        // The flag is sent as the integer 1 or 0, not as a JSON boolean.
        params.put("is_edit", refresh ? 1 : 0);
        // With an empty scene name, a sceneName taken from the query survives unchanged.
        if (!StringUtils2.isEmpty(sceneName)) {
            params.put("sceneName", String.valueOf(sceneName));
        }

        me.ele.router2.ActivityRouteBuilder.of(context, "eleme://groot")
                .param("name", "wm_order_rate")
                .param("scene", "wm_groot_config")
                .param("params", JSON.toJSONString(params))
                .dispatch();
        try {
            Map<String, String> tags = new HashMap<>();
            tags.put("name", "wm_order_rate");
            tags.put("scene", "wm_groot_config");
            Map<String, Number> measures = new HashMap<>();
            // Each call adds one count under the name and scene tags.
            measures.put("value", 1);
            Map<String, Object> jsonObject = new HashMap<>();
            jsonObject.put("name", "wm_order_rate");
            jsonObject.put("scene", "wm_groot_config");
            jsonObject.put("openVersion", "10.8.0");
            APFAnswers.getInstance().recordMetricWithModifier("wm_groot_jarvis_grey_config", measures, tags, jsonObject, "waimai", LogLevel2.Info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
