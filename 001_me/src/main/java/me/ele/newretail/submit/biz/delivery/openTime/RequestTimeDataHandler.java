/*
 * Answers the requestTimeData event by creating a new DeliveryTimeBiz for each event and calling
 * requestDeliveryTime on it. It hands over the event data, the current presenter, and the
 * TimeDataCallback and SubmitParams kept from construction. Unlike the click handlers, it extends
 * BasePlaceOrderPresenter directly and reports its event name through getEventName rather than
 * setEventName.
 */
package me.ele.newretail.submit.biz.delivery.openTime;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.order.BasePlaceOrderPresenter;
import me.ele.newretail.submit.SubmitParams;
import me.ele.newretail.submit.biz.delivery.DeliveryTimeBiz;
import me.ele.newretail.submit.biz.delivery.callback.TimeDataCallback;

import org.jetbrains.annotations.NotNull;

public class RequestTimeDataHandler extends BasePlaceOrderPresenter {
    private static transient IpChange $ipChange;
    public static final String EVENT_NAME = "requestTimeData";
    /**
     * Set once in the constructor and passed to every DeliveryTimeBiz this handler creates;
     * nothing here checks it for null.
     */
    private TimeDataCallback callback;
    private SubmitParams submitContext;

    static {
        ReportUtil.addClassCallTime(412747112);
    }

    public RequestTimeDataHandler(@NonNull @NotNull PlaceOrderApi api, TimeDataCallback timeCallback, SubmitParams submitContext) {
        super(api);
        this.callback = timeCallback;
        this.submitContext = submitContext;
    }

    @Override
    protected void onEvent(EventCenter.EventHost host, View view, String path, BaseModel2 model, JSONObject args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16282")) {
            change.ipc$dispatch("16282", new Object[]{this, host, view, path, model, args});
            return;
        }
        // model.idmComponent must be present, since its fields and key are read here. A fresh
        // DeliveryTimeBiz is built for each event, so no request state carries over from one event
        // to the next.
        new DeliveryTimeBiz(path, args, model.idmComponent.getFields(), host.getHostContext(), model.idmComponent.getKey(), getPresenter(), this.callback, this.submitContext).requestDeliveryTime();
    }

    @Override
    protected String getEventName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16273")) {
            return (String) change.ipc$dispatch("16273", new Object[]{this});
        }
        // Must stay equal to EVENT_NAME, which holds the same literal.
        return "requestTimeData";
    }
}
