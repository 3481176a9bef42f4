/*
 * Bridges a JavaScript "postNotification" call onto the app event bus. execute accepts only that
 * action and hands the raw JSON argument to postEvent, which reads a "name" and an optional
 * "params" object and posts them together as a TextPair through EventBusWrapper. Any other action
 * returns false without doing anything.
 */
package me.ele.eleweex.js.http;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.EventBusWrapper;
import me.ele.service.shopping.holders.TextPair;

public class WVEventPlugin extends WVApiPlugin {

    private static transient IpChange $ipChange;

    @Override // android.taobao.windvane.jsbridge.WVApiPlugin
    public boolean execute(String action, String params, WVCallBackContext context) {
        IpChange ipChange = $ipChange;
        // When the patch runtime reports support for this method id, the whole call is handed to
        // its dispatcher and the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "180901")) {
            return (Boolean) ipChange.ipc$dispatch("180901", new Object[]{this, action, params, context});
        }
        // The value 65535 marks "no match". The cheap hash comparison runs before the exact string
        // check, and only an exact "postNotification" sets c to 0.
        char c = 65535;
        if (action.hashCode() == 1564116395 && action.equals("postNotification")) {
            c = 0;
        }
        if (c != 0) {
            return false;
        }
        return postEvent(params, context);
    }

    private boolean postEvent(String params, WVCallBackContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "180913")) {
            return (Boolean) ipChange.ipc$dispatch("180913", new Object[]{this, params, context});
        }
        try {
            JSONObject json = JSON.parseObject(params);
            String name = json.getString("name");
            JSONObject jsonObj = json.getJSONObject("params");
            // Listeners always receive a JSON object string, so a missing or non-object "params"
            // is sent as "{}" instead of null.
            String paramsJson = "{}";
            if (jsonObj != null) {
                paramsJson = jsonObj.toJSONString();
            }
            // A missing "name" is passed along as null.
            TextPair event = new TextPair(name, paramsJson);
            EventBusWrapper.getDefault().post(event);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
