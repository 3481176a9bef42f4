/*
 * Handles the storeReceiveOrderCountDownFinish event by posting an order refresh event on the
 * event bus.
 */
package me.ele.orderdetail.event;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.EventBusManager;
import me.ele.component.mist.action.model.MistParams;
import me.ele.orderdetail.model.OrderRefreshEvent;

public class StoreCountDownEventHandler extends OrderDetailEventHandler {

    private static final String EVENT_NAME = "storeReceiveOrderCountDownFinish";

    @Override
    public void onEvent(Context context, MistParams params, JSONObject data) {
        super.onEvent(context, params, data);
        // Any non-null data triggers the refresh and its contents are not read; null data means no
        // refresh.
        if (EVENT_NAME.equalsIgnoreCase(params.getName()) && data != null) {
            EventBusManager.getDefault().post(new OrderRefreshEvent("refresh"));
        }
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }
}
