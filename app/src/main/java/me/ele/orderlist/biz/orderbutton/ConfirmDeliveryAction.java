/*
 * Handles the confirm-delivery order button by opening the in-app order confirmation route, with
 * the order id and the confirmation text both read from the button's extParam object;
 * getActionType gives the key that identifies this action.
 */
package me.ele.orderlist.biz.orderbutton;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.orderlist.logging.JsonUtils2;
import me.ele.router.RouteRequest;

/**
 * 确认收货
 */
public class ConfirmDeliveryAction extends OrderButtonAction {
    /**
     * Patch hook read by both methods: when AndroidInstantRuntime.support accepts it for a
     * method's key, the call goes to ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    @Override
    public void execute(Context context, JSONObject order, JSONObject button) {
        IpChange $ipChange = ConfirmDeliveryAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1693")) {
            $ipChange.ipc$dispatch("1693", new Object[]{this, context, order, button});
            return;
        }
        // Both query values come from button.extParam ("id" and "confirmDescription"), so the
        // object is looked up once per value.
        RouteRequest.newBuilder(context, "eleme://order_confirm").addQuery("order_id", JsonUtils2.getString(JsonUtils2.getJSONObject(button, "extParam"), "id")).addQuery("confirm_description", JsonUtils2.getString(JsonUtils2.getJSONObject(button, "extParam"), "confirmDescription")).navigate();
    }

    @Override
    public String getActionType() {
        IpChange $ipChange = ConfirmDeliveryAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1697")) {
            return (String) $ipChange.ipc$dispatch("1697", new Object[]{this});
        }
        return "CONFIRM_DELIVERY";
    }
}
