/*
 * Handles the "requestTimeData" event by building a RetailDeliveryTimeBiz from the event name, its
 * JSON payload, the component's fields and key, the host context, the presenter, and the data
 * source and submit params given at construction, then calling load on it. The component and
 * loader from the latest event are kept in fields. Until an event arrives, getLoader returns null
 * and getReachTimeMills returns "".
 */
package me.ele.newretail.submit.biz.deliverytime.event;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.base.AbstractAlscUltronBiz;
import me.ele.newretail.submit.biz.deliverytime.RetailDeliveryTimeBiz;
import me.ele.newretail.submit.biz.deliverytime.datasource.DeliveryTimeDataSource;
import me.ele.newretail.submit.SubmitParams;

import org.jetbrains.annotations.NotNull;

public class RequestTimeDataEvent extends  AbstractAlscUltronBiz {

    public static final String EVENT_NAME = "requestTimeData";
    private DeliveryTimeDataSource params;
    private RetailDeliveryTimeBiz loader;
    private SubmitParams context;
    private BaseModel2 componnet;

    public RequestTimeDataEvent(@NonNull @NotNull PlaceOrderApi placeOrderApi, DeliveryTimeDataSource params, SubmitParams context) {
        super(placeOrderApi);
        this.params = params;
        this.context = context;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String s, BaseModel2 baseModel2, JSONObject jsonObject) {
        // Stored so getReachTimeMills can later look up this component's key.
        this.componnet = baseModel2;
        // Each event replaces the previous loader, so getLoader only ever returns the one from the
        // most recent event.
        loader = new RetailDeliveryTimeBiz(s,
                jsonObject,
                componnet.data.getFields(),
                eventHost.getHostContext(),
                baseModel2.data.getKey(),
                getPresenter(), params, context);
        loader.load();
    }

    public RetailDeliveryTimeBiz getLoader() {
        return loader;
    }

    /**
     * Returns "" when no event has stored a component, when the key is empty, or when the field is
     * absent. When the key exists with a null value, fastjson's getString returns null.
     */
    public String getReachTimeMills() {
        if (componnet != null && componnet.data != null) {
            String key = componnet.data.getKey();
            if (!TextUtils.isEmpty(key)) {
                // Reads the fields the writebacker holds for this key at call time, not the fields
                // copied into the loader when the event fired.
                JSONObject fields = getAlscUltronPresenter().getWritebacker().queryComponentFields(key);
                if (fields != null && fields.containsKey("deliveryReachTimeInMills")) {
                    return fields.getString("deliveryReachTimeInMills");
                }
            }
        }
        return "";
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
