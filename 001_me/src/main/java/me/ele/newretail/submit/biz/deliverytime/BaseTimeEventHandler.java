/*
 * Opens the delivery-time list for a component when the configured event fires. Callers register
 * time lists per component key with putTimeList and choose the event name with setEventKey;
 * getEventName returns null until that is set. On each event, a non-empty servicePackageExt sets
 * the subtitle of the registered list's last item, and a shared-preferences flag is reset to
 * false. The list is then deep-copied and handed to a new DeliveryTimeBiz together with the
 * component fields, the presenter, the time callback and the submit params.
 */
package me.ele.newretail.submit.biz.deliverytime;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.SharedPreferencesUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.base.BaseUltronPresenter;
import me.ele.echeckout.placeorder.biz.subpage.time.TimeSelection;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.submit.OrderSubmitParams;
import me.ele.newretail.submit.biz.deliverytime.callback.DeliveryTimeCallback;

import org.jetbrains.annotations.NotNull;

public class BaseTimeEventHandler extends BaseUltronPresenter {

    private static final String TAG = "RetailBaseTimeEventHandler";
    /**
     * Lists are stored by reference, so the subtitle set in onEvent changes the registered item
     * and persists into later events.
     */
    private final Map<String, List<TimeSelection.TimeItem>> timeListsByKey = new HashMap<>();
    private DeliveryTimeCallback        timeModel;
    private String                      eventKey;
    private OrderSubmitParams           submitHandler;

    public BaseTimeEventHandler(@NonNull @NotNull PlaceOrderDelegate delegate,
                                DeliveryTimeCallback timeModel,
                                OrderSubmitParams submitHandler
    ) {
        super(delegate);
        this.timeModel = timeModel;
        this.submitHandler = submitHandler;
    }

    /**
     * Value returned from getEventName; it may change between events because it is read on each
     * call.
     */
    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    /**
     * Putting under an existing key replaces the earlier list.
     */
    public void putTimeList(String key, List<TimeSelection.TimeItem> list) {
        timeListsByKey.put(key, list);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost contextProvider, View view, String type,
                           BaseModel2 model, JSONObject eventData) {
        if (contextProvider == null || contextProvider.getContext() == null) {
            CheckoutLogger.logError(TAG, "invoke error null pointer contextProvider=" + contextProvider);
            return;
        }

        // Empty when the model has no component, so the lookup only finds a list registered under
        // the empty key.
        String engineType = "";
        if (model != null && model.idmComponent != null) {
            engineType = model.idmComponent.getKey();
        }
        NrLog.info(TAG, "invoke data=" + JsonUtils2.toJsonString(eventData) + " componentKey=" + engineType);
        NrLog.remoteInfo(TAG, "invoke data=" + JsonUtils2.toJsonString(eventData) +" componentKey=" + engineType);

        List<TimeSelection.TimeItem> timeList = timeListsByKey.get(engineType);
        // The subtitle is only set when the list is non-empty, the event data is present and
        // servicePackageExt is non-empty; otherwise the last item keeps its previous subtitle.
        if (timeList != null && timeList.size() > 0 && eventData != null && StringUtils2.isNotEmpty(
                eventData.getString("servicePackageExt"))) {
            TimeSelection.TimeItem timeItem = timeList.get(timeList.size() - 1);
            // 最后一条特殊处理。
            timeItem.setSubtitle(eventData.getString("servicePackageExt"));
        }
        // Written before the picker is created, so each event starts with the flag set to false.
        SharedPreferencesUtils2.putBoolean("nr_tuan_dia_shown", false, contextProvider.getContext());
        // Copied so that changes made by DeliveryTimeBiz do not reach the registered list; a null
        // list stays null.
        final List<TimeSelection.TimeItem> finalTimeList = cloneTimeList(timeList);
        new DeliveryTimeBiz(type, eventData, model.idmComponent.getFields(),
                contextProvider.getContext(), model.idmComponent.getKey(),
                getUltronPresenter(),
                timeModel,
                submitHandler

        ).showTimeList(finalTimeList);
    }

    /**
     * Builds a new list holding copy() of every item; if copying throws
     * CloneNotSupportedException, the original list is returned, and its items are then shared
     * with the caller.
     */
    private List<TimeSelection.TimeItem> cloneTimeList(List<TimeSelection.TimeItem> list) {
        if (list != null) {
            try {
                List<TimeSelection.TimeItem> newList = new ArrayList<>();
                for (TimeSelection.TimeItem timeItem : list) {
                    newList.add(timeItem.copy());
                }
                return newList;
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    protected String getEventName() {
        return eventKey;
    }
}
