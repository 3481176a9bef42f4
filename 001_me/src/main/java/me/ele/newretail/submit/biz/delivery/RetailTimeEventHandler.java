/*
 * Handles a delivery-time component event by logging its payload, sometimes setting the subtitle
 * of the last date entry from the event data, then building a DeliveryTimeBiz to show the time
 * list. The event name and date entries come from setters that should be called before events
 * arrive. The constructor supplies the API, time callback and submit parameters, which are passed
 * on to DeliveryTimeBiz.
 */
package me.ele.newretail.submit.biz.delivery;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.order.BasePlaceOrderPresenter;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryTimeState;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.echeckout.util2.LogUtils2;
import me.ele.newretail.submit.SubmitParams;
import me.ele.newretail.submit.biz.delivery.callback.TimeDataCallback;
import me.ele.newretail.submit.util.RetailLogUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 时间组件的事件处理
 */
public class RetailTimeEventHandler extends BasePlaceOrderPresenter {
    private static final String TAG = "RetailBaseTimeEventHandler";
    private String eventName;
    private TimeDataCallback timeHelper;
    private List<DeliveryTimeState.DateEntry> timeItems;
    private SubmitParams submitHandler;

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * The list is kept by reference, so the subtitle change in onEvent alters the caller's own
     * list.
     */
    public void setTimeItems(List<DeliveryTimeState.DateEntry> timeItems) {
        this.timeItems = timeItems;
    }

    public RetailTimeEventHandler(@NonNull @NotNull PlaceOrderApi api, TimeDataCallback timeHelper, SubmitParams submitHandler) {
        super(api);
        this.timeHelper = timeHelper;
        this.submitHandler = submitHandler;
    }

    @Override
    protected void onEvent(EventCenter.EventHost host, View view, String eventName, BaseModel2 model, JSONObject data) {
        if (host == null || host.getHostContext() == null) {
            LogUtils2.e2(TAG, "invoke error null pointer contextProvider=" + host);
            return;
        }

        // Falls back to an empty key when the model or its component is null, so the log lines
        // below still build.
        String componentKey = model != null && model.idmComponent != null ? model.idmComponent.getKey() : "";
        RetailLogUtils.info(TAG, "invoke data=" + JsonUtils2.toJsonString(data) + " componentKey=" + componentKey);
        RetailLogUtils.infoWithReport(TAG, "invoke data=" + JsonUtils2.toJsonString(data) + " componentKey=" + componentKey);

        // Only the last entry gets the subtitle, and only when servicePackageExt is non-empty;
        // with three entries, index 2 is updated.
        if (timeItems != null && timeItems.size() > 0 && data != null) {
            if (StringUtils2.isNotEmpty(data.getString("servicePackageExt"))) {
                timeItems.get(timeItems.size() - 1).setSubtitle(data.getString("servicePackageExt"));
            }
        }

        // The component's fields and key, the host context and this presenter are handed over so
        // DeliveryTimeBiz can render the list for this component.
        DeliveryTimeBiz timeBiz = new DeliveryTimeBiz(eventName, data, model.idmComponent.getFields(), host.getHostContext(), model.idmComponent.getKey(), this.getPresenter(), timeHelper, submitHandler);
        timeBiz.showTimeList(timeItems);
    }

    @Override
    protected String getEventName() {
        // Returns whatever setEventName stored, which is null until that setter is called.
        return eventName;
    }
}
