/*
 * Handles the dynamic component "select" event by inverting the incoming isChecked flag and
 * writing the result back through EventBus2. The payload's bizId picks the handling:
 * "tyingSuperVIP" is delegated to a helper; "ninjia" writes 1 or 0 and mirrors a successful result
 * into OrderCache; "ontimeChecked" writes the on-time delivery item with an operation code. Any
 * other bizId does nothing. With no bizId, the inverted boolean is written back directly.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.EventBus2;
import me.ele.base.error.ErrorInfo;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.checkout.dynamic.event.helper.TyingSuperVIPHelper;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.util.EventDataUtils;
import me.ele.component.magex2.event.BaseEventHandler;
import me.ele.component.magex2.event.EventContext;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.DataComponentModel;

/**
 * 公共component事件 --- 选中事件
 */

public class SelectEventHandler extends BaseEventHandler {

    public static final String EVENT_NAME = "select";

    private static final String KEY_BIZID = "bizId";
    private static final String KEY_BIZID_ONTIMECHECKED = "ontimeChecked";
    private static final String KEY_BIZID_TYING_SUPERVIP = "tyingSuperVIP";
    private static final String KEY_BIZID_NINJIA = "ninjia";

    /**
     * One helper instance per handler, reused across events.
     */
    TyingSuperVIPHelper tyingSuperVIPHelper = new TyingSuperVIPHelper();

    protected OrderCache orderCache = OrderCache.getInstance();

    @Override
    public boolean availableForEvent(String eventName) {
        return EVENT_NAME.equals(eventName);
    }

    @Override
    public void invoke(EventContext.EventContextProvider eventContextProvider, View widget, String eventName, final ComponentModel model,
                       JSONObject params) {
        EventDataUtils.trace(eventName, params);
        // Events lacking a context, a payload or an isChecked key are dropped after tracing.
        if (eventContextProvider == null || eventContextProvider.getContext() == null || params == null || !params.containsKey("isChecked")) {
            return;
        }

        // The flag is inverted: an incoming true gives false, while an incoming false, or a value
        // that reads as false, gives true.
        final boolean isChecked = !params.getBooleanValue("isChecked");

        if (params.containsKey(KEY_BIZID)) {
            if (KEY_BIZID_TYING_SUPERVIP.equals(params.getString(KEY_BIZID))) {
                // The helper receives the original params, not the inverted flag.
                tyingSuperVIPHelper.invoke(eventContextProvider, widget, eventName, model, params);
            } else if (KEY_BIZID_NINJIA.equals(params.getString(KEY_BIZID))) {
                WritebackActionCodeEvent event = new WritebackActionCodeEvent();
                // Written under the bizId itself ("ninjia") as 1 when the inverted flag is true
                // and 0 otherwise.
                event.writeback(params.getString(KEY_BIZID), isChecked ? 1 : 0);
                event.setComponentKey(model.component.getKey());
                event.setCallback(new ActionCodeEvent.Callback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // OrderCache is updated only after the writeback succeeds; a failure
                        // leaves it unchanged.
                        orderCache.setNinjia(isChecked);
                    }

                    @Override
                    public void onFailure(boolean isGlobal, ErrorInfo error) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
                EventBus2.getInstance().post(event);
            } else if (KEY_BIZID_ONTIMECHECKED.equals(params.getString(KEY_BIZID))) {
                // The on-time delivery item is read from the component's own data object.
                JSONObject mOnTimeDeliverObj = ((DataComponentModel) model).data;
                if (mOnTimeDeliverObj != null && mOnTimeDeliverObj.containsKey("onTimeDeliver") && mOnTimeDeliverObj.getJSONObject("onTimeDeliver") != null) {
                    JSONObject onTimeDeliverJSON = mOnTimeDeliverObj.getJSONObject("onTimeDeliver");
                    if (onTimeDeliverJSON != null) {
                        long tyingId = onTimeDeliverJSON.getLongValue("id");
                        // getIntValue and getLongValue give 0 for a missing key, so absent fields
                        // are written back as 0.
                        long categoryId = onTimeDeliverJSON.getIntValue("categoryId");
                        int quantity = onTimeDeliverJSON.getIntValue("quantity");
                        // Incoming isChecked true gives inverted false and operation -1; incoming
                        // false gives inverted true and operation 0.
                        int operation = !isChecked ? -1 : 0;

                        WritebackActionCodeEvent event = new WritebackActionCodeEvent();
                        event.writeback("tyingId", tyingId);
                        event.writeback("categoryId", categoryId);
                        event.writeback("quantity", quantity);
                        event.writeback("operation", operation);
                        event.setComponentKey(model.component.getKey());

                        EventBus2.getInstance().post(event);
                    }
                }
            }
        } else {
            // Without a bizId, the inverted boolean itself is the writeback value.
            WritebackActionCodeEvent event = new WritebackActionCodeEvent();
            event.writeback("isChecked", isChecked);
            event.setComponentKey(model.component.getKey());
            EventBus2.getInstance().post(event);
        }

    }

}
