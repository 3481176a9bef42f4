package me.ele.android.wm_framework.utils;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Set;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.router.Request2;

public class QuickBuyRouter {
    private static transient IpChange $ipChange;

    public static JSONObject parseQueryParams(String path) {
        IpChange change = $ipChange;
        // When $ipChange is set and supports this id, the call goes to it and the body below is
        // skipped; every method in this document follows this pattern.
        if (AndroidInstantRuntime.support(change, "30663")) {
            return (JSONObject) change.ipc$dispatch("30663", new Object[]{path});
        }
        JSONObject params = new JSONObject();
        Uri uri = Uri.parse(path);
        // An opaque URI such as mailto:x makes getQueryParameterNames throw
        // UnsupportedOperationException; a repeated key keeps only its first value, so ?a=1&a=2
        // yields {a:"1"}.
        Set<String> nameSet = uri.getQueryParameterNames();
        for (String key : nameSet) {
            String value = uri.getQueryParameter(key);
            if (null != value) {
                params.put(key, value);
            }
        }
        return params;
    }

    public static void openQuickBuy(Context context, JSONObject params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30670")) {
            change.ipc$dispatch("30670", new Object[]{context, params});
            return;
        }
        // The whole params object travels as one extra named params, not as separate query keys.
        String url = Request2.builder(context, "eleme://wm_xaas/cart/quickbuy").putExtra("params", params).toBuilder().toString();
        SchemeDispatcher.dispatch(context, url);
    }
}
