/*
 * Handles the "openDeliveryTime" event as a plain BaseTimeEventHandler: the constructor hands the
 * API, data source and submit params to the superclass and passes "openDeliveryTime" to
 * setSelectedTime, and onEvent adds nothing before delegating, so all behaviour comes from the
 * base class.
 */
package me.ele.newretail.submit.biz.deliverytime.event;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.newretail.submit.biz.deliverytime.BaseTimeEventHandler;
import me.ele.newretail.submit.biz.deliverytime.datasource.DeliveryTimeDataSource;
import me.ele.newretail.submit.SubmitParams;

import org.jetbrains.annotations.NotNull;

public class OpenDeliveryTimeEvent extends BaseTimeEventHandler {


    public OpenDeliveryTimeEvent(@NonNull @NotNull PlaceOrderApi api, DeliveryTimeDataSource params, SubmitParams context) {
        super(api, params, context);
        // This literal repeats EVENT_NAME declared below, so keep the two strings in step if
        // either one changes.
        setSelectedTime("openDeliveryTime");
    }
    public static final String EVENT_NAME = "openDeliveryTime";


    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String eventName, BaseModel2 baseModel2, JSONObject jsonObject) {
        super.onEvent(eventHost, view, eventName, baseModel2, jsonObject);
    }
}
