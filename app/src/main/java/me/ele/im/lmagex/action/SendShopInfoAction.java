/*
 * Forwards the shop-info payload from the page as a SEND_SHOP_INFO broadcast inside the app, with
 * the converted JSONObject attached as an extra. The callback is required but is never called,
 * neither on success nor on failure.
 */
package me.ele.im.lmagex.action;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.handler.ActionHandler;
import me.ele.im.lmagex.LimooBroadcastSender;

public class SendShopInfoAction implements ActionHandler<Object> {
    @Override
    public Object invoke(PageContext2 host, Object data, Map tag, ActionCallback callback) {
        if (callback == null) {
            return null;
        }

        try {
            // A payload that does not convert to a JSONObject fails the cast, is printed, and
            // nothing is sent.
            JSONObject json = (JSONObject) JSON.toJSON(data);
            sendShopInfoBroadcast(host, json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private void sendShopInfoBroadcast(PageContext2 host, JSONObject info) {
        try {
            Context context = host.getContext();
            Intent intent = new Intent(LimooBroadcastSender.SEND_SHOP_INFO);
            intent.setPackage(context.getPackageName());
            // fastjson's JSONObject is Serializable, so it travels as a Serializable extra; a null
            // payload converts to null and is still broadcast.
            intent.putExtra(LimooBroadcastSender.SEND_SHOP_INFO_DATA, info);
            context.sendBroadcast(intent);
        } catch (Exception e) {}
    }

    @Override
    public String getName() {
        return "limoo_sendShopInfo";
    }
}
