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
import me.ele.router.RouteRequest;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.AccountFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class OrderRateHelper {
    public static boolean openRatePage(Context context, String orderId, boolean needAwardPop, String sceneName) {
        return openRatePageWithParams(context, orderId, needAwardPop, sceneName, null);
    }

    public static boolean openRatePageWithParams(Context context, String orderId, boolean needAwardPop, String sceneName, RouteRequest routeRequest) {
        Map<String, Object> params = new HashMap<>();
        try {
            // Query parameters are copied only when JarvisTools.isTargetValueNew returns true for
            // this key and a route request exists. An exception while copying is printed, and the
            // page still opens with whatever was collected.
            if (JarvisTools.isTargetValueNew("android_waimai_order_rate_params_0", "enable", "1", "1")) {
                if (routeRequest != null) {
                    Uri ruri = routeRequest.getUri();
                    Set<String> queryParameterNames = ruri.getQueryParameterNames();
                    if (queryParameterNames != null) {
                        for (String k : queryParameterNames) {
                            String v = ruri.getQueryParameter(k);
                            params.put(k, v);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The fixed keys are put after the copied query parameters, so a query parameter named
        // userId, orderId, is_edit or sceneName is overwritten. is_edit is 1 when needAwardPop is
        // true, else 0, and sceneName is omitted when null or empty.
        params.put("userId", BaseApplication.getInstance(AccountFacade.class).getUserId());
        params.put("orderId", orderId);
        params.put("is_edit", needAwardPop ? 1 : 0);
        if (!StringUtils2.isEmpty(sceneName)) {
            params.put("sceneName", String.valueOf(sceneName));
        }

        ActivitySchemeRequest.createFromString(context, "eleme://groot")
                .addParam("name", "wm_order_rate")
                .addParam("scene", "wm_groot_config")
                .addParam("params", JSON.toJSONString(params))
                .dispatch();
        // Tracking runs after dispatch inside its own try block, so a tracking failure does not
        // change the true result.
        try {
            LogLevel2 logLevel2 = LogLevel2.Info;
            HashMap<String, String> additionParams = new HashMap<String, String>();
            additionParams.put("name", "wm_order_rate");
            additionParams.put("scene", "wm_groot_config");
            HashMap<String, Number> metricsParams = new HashMap<String, Number>();
            metricsParams.put("value", 1);
            HashMap<String, Object> extraParams = new HashMap<String, Object>();
            extraParams.put("name", "wm_order_rate");
            extraParams.put("scene", "wm_groot_config");
            extraParams.put("openVersion", "10.8.0");
            APFAnswers.getInstance().trackWebImageWithBuilder("wm_groot_jarvis_grey_config", metricsParams, additionParams, extraParams, "waimai", logLevel2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
