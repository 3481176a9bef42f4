/*
 * Handles "selectHongbaoList". It takes the "list" array from the JSON params, re-serializes it
 * and parses it with Gson into SerialQuantity objects. The list is then posted on the event bus in
 * a ListTargetCloser together with the WebView's activity. Empty params, parse failures and
 * unknown actions all return false.
 */
package me.ele.component.webcontainer.plugin;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.ele.base.EventBusWrapper;
import me.ele.base.GsonProvider;
import me.ele.base.utils.StringUtils2;
import me.ele.service.booking.model.SerialQuantity;
import me.ele.service.booking.wrapper.ListTargetCloser;

public class WVBizAPI extends WVApiPlugin {

    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callback) {
        switch (action) {
            case "selectHongbaoList":
                // With empty params this case falls through to default and returns false.
                if (StringUtils2.isNotEmpty(params)) {
                    try {
                        String listJsonStr = JSONObject.parseObject(params).getJSONArray("list").toJSONString();
                        List<SerialQuantity> quantityList = GsonProvider.getGson().fromJson(listJsonStr, new TypeToken<List<SerialQuantity>>() {
                        }.getType());
                        // The cast assumes the WebView context is an Activity; a
                        // ClassCastException is caught below and also yields false.
                        EventBusWrapper.getDefault().post(new ListTargetCloser(quantityList, (Activity) callback.getWebview()._getContext()));
                        return true;
                    } catch (Exception ex) {
                        return false;
                    }
                }
            default:
                return false;
        }
    }
}
