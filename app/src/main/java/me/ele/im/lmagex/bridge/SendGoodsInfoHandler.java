/*
 * Forwards goods data from a page to native listeners. invoke converts the params object to JSON
 * with fastjson. sendGoodsInfoBroadcast then sends it in an Intent limited to this app, with
 * action "LIMOO_LOCAL_SEND_SHOP_INFO" and the extra "LIMOO_SEND_SHOP_INFO_DATA". None of the
 * callback's methods are called on any path, yet a null callback still stops the send.
 */
package me.ele.im.lmagex.bridge;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;

public class SendGoodsInfoHandler implements Action3<Object> {
    private static transient IpChange $ipChange;

    @Override
    public Object invoke(PageContext2 pageContext2, Object o, Map map, ActionCallback actionCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19559")) {
            return (Object) change.ipc$dispatch("19559", new Object[]{this, pageContext2, o, map, actionCallback});
        } else if (actionCallback == null) {
            return null;
        } else {
            try {
                // JSON.toJSON turns a bean or map into a JSONObject. A params value that converts
                // to a JSONArray or a plain value fails the cast, which is printed and stops the
                // send.
                JSONObject json = (JSONObject) JSON.toJSON(o);
                this.sendGoodsInfoBroadcast(pageContext2, json);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    private void sendGoodsInfoBroadcast(PageContext2 pageContext, JSONObject json) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19560")) {
            change.ipc$dispatch("19560", new Object[]{this, pageContext, json});
        } else {
            try {
                Context context = pageContext.getContext();
                Intent intent = new Intent("LIMOO_LOCAL_SEND_SHOP_INFO");
                // Setting the package restricts delivery to receivers inside this app.
                intent.setPackage(context.getPackageName());
                // JSONObject is both a Map and Serializable, so this call stores it as a
                // Serializable extra that receivers read back under the same key.
                intent.putExtra("LIMOO_SEND_SHOP_INFO_DATA", json);
                context.sendBroadcast(intent);
            } catch (Exception e) {
            }

        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "19558") ? (String) change.ipc$dispatch("19558", new Object[]{this}) : "LIMM2NA_SendGoodsInfo";
    }

    public SendGoodsInfoHandler() {
    }
}
