/*
 * Turns a raw JSON string into a CountedMap. The "type" field becomes the count and every other
 * non-null field becomes a string entry in extras. It returns null for an empty input, for JSON
 * that cannot be parsed or is not an object, and for an object with no fields besides "type".
 */
package me.ele.cart.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.cart.v2.model.CountedMap;
import me.ele.wm.utils.WmMonitorUtils;

public class CartTransitParser {

    private static transient IpChange $ipChange;

    public static CountedMap parseCartTransit(String rawCartTransit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27918")) {
            return (CountedMap) ipChange.ipc$dispatch("27918", new Object[]{rawCartTransit});
        }
        CountedMap result = null;
        if (!TextUtils.isEmpty(rawCartTransit)) {
            JSONObject data = new JSONObject();
            try {
                // A non-object JSON such as an array fails the cast; that exception is caught,
                // reported, and leaves data as an empty object.
                JSONObject object = (JSONObject) JSONObject.parse(rawCartTransit);
                if (object != null) {
                    data = object;
                }
            } catch (Exception e) {
                WmMonitorUtils.reportLogicError("updateCartTransit", e);
            }
            int count = 0;
            try {
                // A missing "type" makes getInteger return null, and unboxing it throws; that is
                // caught and the count stays 0.
                count = data.getInteger("type");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Map<String, String> params = new HashMap<>();
            for (String key : data.keySet()) {
                if (!"type".equals(key) && data.get(key) != null) {
                    params.put(key, data.get(key).toString());
                }
            }
            // The count alone never produces a result. For example, {"type":2,"a":1} gives count 2
            // with extras {a="1"}, while {"type":2} gives null.
            if (!CollectionUtils2.isMapEmpty(params)) {
                result = new CountedMap();
                result.extras = params;
                result.count = count;
            }
        }
        return result;
    }
}
