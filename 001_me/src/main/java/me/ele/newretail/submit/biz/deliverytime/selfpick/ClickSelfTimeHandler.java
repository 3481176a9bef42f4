/*
 * Handles the "clickHimselfTime" event through BaseTimeEventHandler, registering that key and
 * forwarding each event unchanged. It is built the same way as the delivery-side open handler,
 * with the callback and order parameters passed to the base class.
 */
package me.ele.newretail.submit.biz.deliverytime.selfpick;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.newretail.submit.OrderSubmitParams;
import me.ele.newretail.submit.biz.deliverytime.BaseTimeEventHandler;
import me.ele.newretail.submit.biz.deliverytime.callback.DeliveryTimeCallback;

import org.jetbrains.annotations.NotNull;

/**
 * @Description: 打开时间选择器handler
 */
public class ClickSelfTimeHandler extends BaseTimeEventHandler {

    public static final String CLICK_SELF_TIME_EVENT = "clickHimselfTime";

    public ClickSelfTimeHandler(@NonNull @NotNull final PlaceOrderDelegate placeOrderDelegate,
                                DeliveryTimeCallback callback, OrderSubmitParams orderSubmitParams) {
        super(placeOrderDelegate, callback, orderSubmitParams);
        // Set right after the base constructor, so this instance is tied to the "clickHimselfTime"
        // event key.
        setEventKey(CLICK_SELF_TIME_EVENT);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost contextProvider, View view, String s,
                           BaseModel2 model, JSONObject extInfo) {
        // Adds nothing here; the base class does all of the work for the self-pick time click.
        super.onEvent(contextProvider, view, s, model, extInfo);
    }

}
