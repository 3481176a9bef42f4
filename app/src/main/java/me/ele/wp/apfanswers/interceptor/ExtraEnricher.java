/*
 * Adds app and device context to an event's parameters, then always passes the event on through
 * the chain. It acts only when params has an "extra" map whose "basic" entry is also a map.
 * Otherwise params pass through unchanged.
 */
package me.ele.wp.apfanswers.interceptor;

import android.text.TextUtils;

import com.alibaba.analytics.core.ClientVariables;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.storage.LogFormatter;
import me.ele.wp.apfanswers.util.DeviceInfo2;
import me.ele.wp.apfanswers.monitor.UtAnswersTracker;

public class ExtraEnricher implements Interceptor2 {
    @Override
    public Event2 intercept(Chain chain) {
        HashMap<String, Object> params = chain.getParams();
        Object extra = params.get("extra");
        if (extra instanceof Map) {
            Object basic = ((Map<?, ?>) extra).get("basic");
            if (basic instanceof Map) {
                ((Map<String, Object>) basic).put("app_key", ClientVariables.getInstance().getAppKey());
                // The city name is preferred; city_id is written only when LogFormatter has no
                // city, so the two keys are never both set here.
                if (TextUtils.isEmpty(LogFormatter.getCity())) {
                    ((Map<String, Object>) basic).put("city_id", UtAnswersTracker.getCityId());
                } else {
                    ((Map<String, Object>) basic).put("city", LogFormatter.getCity());
                }
                // An existing tags map is updated in place; a missing or non-map tags value is
                // replaced by a new map holding only network.
                Object tags = params.get("tags");
                if (tags instanceof Map) {
                    ((Map<String, Object>) tags).put("network", DeviceInfo2.getNetworkName());
                } else {
                    HashMap<String, Object> tagMap = new HashMap<>();
                    tagMap.put("network", DeviceInfo2.getNetworkName());
                    params.put("tags", tagMap);
                }
            }
        }
        return chain.proceed(chain.getName(), chain.getParams());
    }
}
