/*
 * Listens for the "requestTimeData" event. On each event it builds a new DeliveryTimeBiz from the
 * event name, the payload, and the firing component's fields and key, then starts its time
 * request. The callback and order parameters given at construction are passed to that task. The
 * model from the latest event is kept so that getReachTimeInMills can later read that component's
 * written-back fields by its key.
 */
package me.ele.newretail.submit.biz.deliverytime.delivery;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.base.BaseUltronPresenter;
import me.ele.newretail.submit.OrderSubmitParams;
import me.ele.newretail.submit.biz.deliverytime.DeliveryTimeBiz;
import me.ele.newretail.submit.biz.deliverytime.callback.DeliveryTimeCallback;

import org.jetbrains.annotations.NotNull;

/**
 * @Description: 时间请求handler, 负责获取时间数据
 */
public class DeliveryTimeRequestHandler extends BaseUltronPresenter {

    public static final String REQUEST_TIME_EVENT = "requestTimeData";

    /**
     * Model of the component behind the most recent event. It stays null until onEvent runs, and
     * while it is null getReachTimeInMills returns an empty string.
     */
    private BaseModel2 model;

    private DeliveryTimeCallback callback;

    private DeliveryTimeBiz task;

    private OrderSubmitParams submitContext;

    public DeliveryTimeRequestHandler(
        @NonNull @NotNull final PlaceOrderDelegate placeOrderDelegate, DeliveryTimeCallback callback,
        OrderSubmitParams orderSubmitParams) {
        super(placeOrderDelegate);
        this.callback = callback;
        this.submitContext = orderSubmitParams;
    }

    @Override
    protected String getEventName() {
        return REQUEST_TIME_EVENT;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost contextProvider, View view, String s, BaseModel2 model, JSONObject extInfo) {
        this.model = model;

        // Every event replaces the previous task, so getTask returns only the latest request, or
        // null before any event.
        task = new DeliveryTimeBiz(s, extInfo, model.idmComponent.getFields(), contextProvider.getContext(),
                model.idmComponent.getKey(), getUltronPresenter(), callback, submitContext);
        task.requestTimeData();
    }

    public DeliveryTimeBiz getTask() {
        return task;
    }

    /**
     * Returns the stored deliveryReachTimeInMills field of the last event's component. It returns
     * an empty string when no event has arrived, when the component key is empty, or when the
     * writebacker has no fields or no such field for that key.
     */
    public String getReachTimeInMills() {
        if (model != null && model.idmComponent != null) {
            String tradeKey = model.idmComponent.getKey();

            if (!TextUtils.isEmpty(tradeKey)) {
                JSONObject data = this.getAlscUltronPresenter().getWritebacker()
                    .queryComponentFields(tradeKey);
                return data == null || !data.containsKey("deliveryReachTimeInMills")?""
                    :data.getString("deliveryReachTimeInMills");
            }
        }

        return "";
    }

}
