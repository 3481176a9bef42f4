/*
 * Handles the confirm-pickup order button by opening the in-app take-meal confirmation route,
 * passing the order id and shop id from the button's extParam; getActionType gives the key that
 * identifies this action.
 */
package me.ele.orderlist.biz.orderbutton;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.orderlist.logging.JsonUtils2;
import me.ele.router.RouteRequest;

/**
 * 确认取餐
 */
public class ConfirmPickUpAction extends OrderButtonAction {
    /**
     * Patch hook read by both methods: when AndroidInstantRuntime.support accepts it for a
     * method's key, the call goes to ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    @Override
    public void execute(Context context, JSONObject order, JSONObject button) {
        IpChange $ipChange = ConfirmPickUpAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1717")) {
            $ipChange.ipc$dispatch("1717", new Object[]{this, context, order, button});
            return;
        }
        // order_id comes from extParam.id and shop_id from extParam.restaurantId.
        RouteRequest.newBuilder(context, "eleme://order_confirm_take_meal").addQuery("order_id", JsonUtils2.getString(JsonUtils2.getJSONObject(button, "extParam"), "id")).addQuery("shop_id", JsonUtils2.getString(JsonUtils2.getJSONObject(button, "extParam"), "restaurantId")).navigate();
    }

    @Override
    public String getActionType() {
        IpChange $ipChange = ConfirmPickUpAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1721")) {
            return (String) $ipChange.ipc$dispatch("1721", new Object[]{this});
        }
        return "CONFIRM_PICK_UP";
    }
}
