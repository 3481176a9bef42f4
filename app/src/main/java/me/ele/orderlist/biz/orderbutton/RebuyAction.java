/*
 * Handles the buy-again button: a url on the button takes priority and is dispatched as it stands;
 * otherwise the rebuy route is opened with the shop id and the basket from extParam.
 */
package me.ele.orderlist.biz.orderbutton;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils;
import me.ele.orderlist.logging.JsonUtils2;
import me.ele.router.RouteRequest;

/**
 * 再次购买
 */
public class RebuyAction extends OrderButtonAction {
    private static transient IpChange $ipChange;

    @Override
    public void execute(Context context, JSONObject order, JSONObject button) {
        IpChange $ipChange = RebuyAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1715")) {
            $ipChange.ipc$dispatch("1715", new Object[]{this, context, order, button});
            return;
        }
        String url = JsonUtils2.getString(button, "url");
        if (StringUtils.isNotEmpty(url)) {
            SchemeDispatcher.dispatchUrl(context, url);
            // Returning here keeps the rebuy route from also opening after a url was dispatched.
            return;
        }
        // shop_id comes from extParam.restaurantId, and basket is added as the JSONObject at
        // extParam.basket rather than as a string.
        RouteRequest.newBuilder(context, "eleme://order_rebuy").addQuery("shop_id", JsonUtils2.getString(JsonUtils2.getJSONObject(button, "extParam"), "restaurantId")).addQuery("basket", JsonUtils2.getJSONObject(JsonUtils2.getJSONObject(button, "extParam"), "basket")).navigate();
    }

    @Override
    public String getActionType() {
        IpChange $ipChange = RebuyAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1722")) {
            return (String) $ipChange.ipc$dispatch("1722", new Object[]{this});
        }
        return "REBUY";
    }
}
