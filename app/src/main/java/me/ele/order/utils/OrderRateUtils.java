package me.ele.order.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.router.scheme.SchemeRequest;
import me.ele.service.account.AccountFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class OrderRateUtils {
    public static boolean openOrderRate(Context context, String orderId, boolean isEdit, String sceneName) {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        Map<String, Object> params = new HashMap<>();
        // The userId is read from the app-wide AccountFacade.
        params.put("userId", accountFacade.getUserId());
        params.put("orderId", orderId);
        // The flag is sent as 1 or 0 rather than as a JSON boolean.
        params.put("is_edit", isEdit ? 1 : 0);
        // An empty sceneName leaves the key out of the payload entirely.
        if(!StringUtils2.isEmpty(sceneName)){
            params.put("sceneName", String.valueOf(sceneName));
        }

        // open() sits outside the try, so a failure here propagates to the caller and the tracking
        // never runs.
        SchemeRequest.createFromString(context, "eleme://groot")
                .putParam("name", "wm_order_rate")
                .putParam("scene", "wm_groot_config")
                .putParam("params", JSON.toJSONString(params))
                .open();

        // Tracking failures are only printed, so they cannot change the result once the page has
        // been opened.
        try {
            Map<String, String> tagMap = new HashMap<>();
            tagMap.put("name", "wm_order_rate");
            tagMap.put("scene", "wm_groot_config");
            Map<String, Number> eventMap = new HashMap<>();
            eventMap.put("value", 1);
            Map<String, Object> extMap = new HashMap<>();
            extMap.put("name", "wm_order_rate");
            extMap.put("scene", "wm_groot_config");
            extMap.put("openVersion", "10.8.0");
            APFAnswers.getInstance().track("wm_groot_jarvis_grey_config", eventMap, tagMap, extMap, "waimai", LogLevel2.Info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
