/*
 * Opens the order payment page when an order list item's pay button is used. execute reads the
 * item's extParam object and copies its restaurantId, id and transactions strings into a route
 * request for the order payment route, then navigates. getActionType returns a fixed type string.
 * Both methods first hand the call to $ipChange when AndroidInstantRuntime supports their key.
 */
package me.ele.orderlist.biz.orderbutton.pay;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.orderlist.biz.orderbutton.OrderButtonAction;
import me.ele.orderlist.logging.JsonUtils2;
import me.ele.router.RouteRequest;

public class OrderPayButton extends OrderButtonAction {
    private static transient IpChange $ipChange;

    @Override
    public void execute(Context context, JSONObject buttonData, JSONObject itemData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1702")) {
            change.ipc$dispatch("1702", new Object[]{this, context, buttonData, itemData});
        } else {                                              //跳转到订单支付页面
            // If itemData or its extParam is absent, getJSONObject yields null and getString then
            // returns null for each key, because JsonUtils2 catches the resulting exception, so
            // navigation still runs, with null values.
            RouteRequest.newBuilder(context, "eleme://order_pay")
                    .putParam("shop_id", JsonUtils2.getString(JsonUtils2.getJSONObject(itemData, "extParam"), "restaurantId"))
                    .putParam("order_id", JsonUtils2.getString(JsonUtils2.getJSONObject(itemData, "extParam"), "id"))
                    .putParam("transactions", JsonUtils2.getString(JsonUtils2.getJSONObject(itemData, "extParam"), "transactions"))
                    .navigate();
        }
    }

    @Override
    public String getActionType() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "1708") ? (String) change.ipc$dispatch("1708", new Object[]{this}) : "ELEME_OLD";
    }
}
