/*
 * Handles an extension-item click from the page. It reads "actionType" from the payload, sends it
 * as an EXTENSION_CLICK broadcast inside the app, and answers the callback with an empty WVResult.
 */
package me.ele.im.lmagex.action;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.handler.ActionHandler;
import me.ele.im.lmagex.LimooBroadcastSender;

public class ExtensionClickAction implements ActionHandler<Object> {
    @Override
    public Object invoke(PageContext2 host, Object data, Map<String, Object> tag, ActionCallback callback) {
        if (callback == null) return null;
        try {
            JSONObject json = (JSONObject) data;
            // A null payload throws here, and the catch reports it as an error.
            if (json.containsKey("actionType")) {
                sendExtensionClick(host, json.getString("actionType"));
                // Success carries a WVResult whose data is an empty org.json object, not null.
                WVResult result = new WVResult();
                result.setData(new org.json.JSONObject());
                callback.onSuccess(host, result, null);
            } else {
                callback.onError(host, null, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onError(host, null, null);
        }
        return null;
    }

    private void sendExtensionClick(PageContext2 host, String type) {
        try {
            Context context = host.getContext();
            Intent intent = new Intent(LimooBroadcastSender.EXTENSION_CLICK);
            // Limiting the intent to this app's package keeps the click broadcast inside the app.
            intent.setPackage(context.getPackageName());
            intent.putExtra(LimooBroadcastSender.EXTENSION_CLICK_TYPE, type);
            // Failures while broadcasting are swallowed, so invoke still reports success
            // afterwards.
            context.sendBroadcast(intent);
        } catch (Exception e) {
         }
    }

    @Override
    public String getName() {
        return "limoo_extension_click";
    }
}
